/*
 * Shows one board's posts in a pull-to-refresh list that loads the next page when scrolled to the
 * bottom, and runs manager actions on a chosen post after a confirmation dialog. onCreate reads
 * the board id, onCreateView binds the views, and onViewCreated calls initView, which wires the
 * adapter, the listeners and EventBus; onStart then loads page 1. getData's success callback hands
 * the "bbslist" JSON to setData, which clears the list on page 1, strips image tags, appends the
 * posts and sets nomore. pageIdx, loading and nomore are shared by the scroll listener and the
 * request callbacks. A child click stores actionPostBean and actionPosition, which the dialog's
 * handlers and bbsmanage and blackmanage read later.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.ShequEvent;
import com.welvivia.xiashu.model.bean.BBSPostBean;
import com.welvivia.xiashu.model.bean.PostListBean;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.ui.activity.PostActivity;
import com.welvivia.xiashu.ui.adapter.BBSPostAdapter;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.ui.widget.MyDividerItemDecoration;
import com.welvivia.xiashu.utils.ToastUtils;
import com.rd.draw.data.Orientation;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ShequPostFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ShequPostFragment extends BaseFragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_ID = "id";

    /**
     * Board id sent with every list request; it stays empty when the fragment has no arguments.
     */
    private String id = "";
    View view;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The list is created once in initView and handed to the adapter, so it is changed in place
     * and followed by a notify call rather than replaced.
     */
    BBSPostAdapter adapter;
    List<BBSPostBean> list;
    PostListBean postListBean;
    /**
     * One-based page number of the most recent request: refresh, onStart and the event reset it to
     * 1, and the scroll listener advances it.
     */
    int pageIdx = 1;
    /**
     * Used only to judge the last page: a response with fewer than 20 posts sets nomore.
     */
    final int pageSize = 20;

    /**
     * Starts true, so scrolling asks for no page until the first response has shown that a full
     * page came back.
     */
    boolean nomore = true;

    /**
     * True while a next page is on its way, so further scroll events at the bottom ask for no more.
     */
    boolean loading;

    /**
     * The framework recreates fragments through this constructor, so the board id travels in the
     * arguments bundle rather than in a constructor parameter.
     */
    public ShequPostFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param id Parameter 1.
     * @return A new instance of fragment ShequPostFragment.
     */
    public static ShequPostFragment newInstance(String id) {
        // The id is stored in the arguments so that it is still present when the fragment is
        // recreated; onCreate reads it back.
        ShequPostFragment fragment = new ShequPostFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }



    public void initView() {

        // Pull-to-refresh starts again from page 1, and setData then clears the list before adding
        // the posts; onCompleted hides the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageIdx = 1;
            getData();
        });
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getContext(), Orientation.VERTICAL, R.color.dividingBg, 10));
        adapter = new BBSPostAdapter(getContext(), list);
        // listfooter is inherited; setData's loadDataComplate calls choose its status text.
        adapter.setFooterView(listfooter);
        recyclerView.setAdapter(adapter);
        //滚动到底部事件监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot scroll further down. Each
                // such scroll event asks for the next page unless the last page was short or the
                // next page is already on its way.
                if (!recyclerView.canScrollVertically(1)) {
                    if (nomore || loading) {
                        return;
                    }
                    // Set before the request and cleared in both onSuccess and onError, so only
                    // one next-page request is ever in flight.
                    loading = true;
                    // Advanced before the request; onError moves it back so the same page is asked
                    // for again.
                    pageIdx++;
                    getData();
                }
            }

        });

        adapter.setOnItemClickListener((adapter, view, position) -> {

            Intent intent = new Intent(getContext(), PostActivity.class);
            intent.putExtra("classId", list.get(position).classId);
            intent.putExtra("tId", list.get(position).id);
            // intentContent holds the post text from before setData removed its image tags.
            intent.putExtra("content", list.get(position).intentContent);
            startActivity(intent);
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Saved before the dialog opens, because the confirm handlers and the requests run
                // later and read these fields, not the click arguments.
                actionPostBean = list.get(position);
                actionPosition = position;
                // Each action view maps to a type from 0 to 5, which picks both the message and
                // the branch taken in showActionConfirm.
                switch (view.getId()) {

                    case R.id.action0: showActionConfirm("确定要置顶本主题？", 0); break;
                    case R.id.action1: showActionConfirm("确定要将本主题设置精华？",1); break;
                    case R.id.action2: showActionConfirm( "确定要将本主题设为不可见？", 2); break;
                    case R.id.action3:  showActionConfirm( "确定对该用户进行禁言处理？", 3); break;
                    case R.id.action4:  showActionConfirm("确定要删除此条主题？", 4); break;
                    case R.id.action5:  showActionConfirm( "确定要移动本主题到其他版块？", 5); break;
                }
            }
        });

        // The guard matters because initView runs again whenever the view is recreated, and
        // EventBus throws when an object that is already registered is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The builder is kept between calls: the title and cancel button are set once, while the
     * message and positive listener are replaced each time so that the listener captures the
     * current type.
     */
    AlertDialog.Builder actionConfirm;

    public void showActionConfirm(String msg, int type) {
        if (actionConfirm == null) {
            actionConfirm = new AlertDialog.Builder(getContext());
            actionConfirm.setTitle("提示");
            actionConfirm.setNegativeButton("取消", null);
        }
        actionConfirm.setMessage(msg);
        actionConfirm.setPositiveButton("确定",(dialog, which) -> {

            switch (type){
                //置顶
                case 0:
                    // Each toggle reads the post's current flag. For example, istop "0" sends
                    // "top", and a successful reply then sets istop to "1", so the next tap sends
                    // "retop".
                    bbsmanage("0".equals(actionPostBean.istop) ? "top": "retop");
                    break;
                    //设精华
                case 1:
                    bbsmanage("0".equals(actionPostBean.isjing) ? "jing": "rejing");
                    break;
                    //设为不可见
                case 2:
                    bbsmanage("0".equals(actionPostBean.display) ? "hidden": "huifu");
                    break;
                    //屏蔽用户
                case 3:
                    String[] blackDays = new String[] { "取消禁言","禁言一周", "禁言一月", "禁言一年"};
                    AlertDialog.Builder blackActionSheet = new AlertDialog.Builder(getContext());
                    // The values line up with the labels by index: picking the second label passes
                    // 7, and picking the first passes 0, which blackmanage sends as "delblack".
                    int[] blackDaysValues = new int[]{0, 7, 30, 360};
                    blackActionSheet.setItems(blackDays, (dialog1, which1) -> blackmanage(blackDaysValues[which1]));
                    blackActionSheet.show();
                    break;
                    //删除
                case 4:
                    bbsmanage("deltid");
                    break;
                    //移动帖子到其他版块
                case 5:

                    // The values line up with the labels by index, and the chosen value becomes
                    // classValue. Picking the first label, for example, moves the post to board
                    // "5".
                    String[] optValues = new String[]{"5", "1", "2", "3", "4", "6", "7"};
                    String[] optItems = new String[]{"社区公告", "社区杂谈", "男频推荐", "女频推荐", "书荒求书", "开心驿站", "清新美女"};

                    AlertDialog.Builder actionSheet = new AlertDialog.Builder(getContext());
                    actionSheet.setItems(optItems, (dialog1, which1) -> bbsmanage("move", optValues[which1]));
                    actionSheet.show();
                    break;
            }
        });
        actionConfirm.show();

    }

    /**
     * The post and row chosen by the last child click; bbsmanage and blackmanage act on these
     * fields.
     */
    BBSPostBean actionPostBean;
    int actionPosition;
    //帖子操作

    /**
     *
     * @param xz top-置顶、retop-撤销置顶、jing-设为精华、
     *           rejing-撤销精华、hidden-设为不可见、
     *           huifu-设为可见、move-转移、deltid-删除
     *
     * @param classValue 版块id
     */
    public void bbsmanage(String xz, String classValue){
        // Sends the action, the post's id, the target board and its tid; the move check below
        // compares classValue with the post's classId.
        Api.getInstance().bbsmanage(xz, actionPostBean.id, classValue, actionPostBean.tid, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String responseBody) {
                JSONObject object = JSON.parseObject(responseBody);
                JSONObject bbsmanageObj = object.getJSONObject("bbsmanage");
                int status = bbsmanageObj.getInteger("status");
                // Only status 1 changes the local row, while the server's message is shown as a
                // toast whatever the status.
                if(status == 1){
                    // These cases set the flags that the toggles in showActionConfirm read;
                    // "deltid" and "move" change no flag and are handled by the removal check.
                    switch (xz){
                        case "top":
                            actionPostBean.istop = "1";
                            break;
                        case "retop":
                            actionPostBean.istop = "0";
                            break;
                        case "jing":
                            actionPostBean.isjing = "1";
                            break;
                        case "rejing":
                            actionPostBean.isjing = "0";
                            break;
                        case "hidden":
                            actionPostBean.display = "1";
                            break;
                        case "huifu":
                            actionPostBean.display = "0";
                            break;
                    }
                    // A deleted post, or one moved to another board, leaves this board's list.
                    // Otherwise the same bean is stored back, and notifyItemChanged redraws just
                    // that row with the updated flags.
                    if ("deltid".equals(xz) || "move".equals(xz) && !classValue.equals(actionPostBean.classId)) {
                        list.remove(actionPosition);
                        adapter.notifyItemRemoved(actionPosition);
                    } else {
                        list.set(actionPosition, actionPostBean);
                        adapter.notifyItemChanged(actionPosition);
                    }
                }

                ToastUtils.show(bbsmanageObj.getString("msgcontent"));
            }
        });
    }

    //帖子操作(没有移动)
    public void bbsmanage(String xz){
        // Non-move actions pass the post's own board as classValue.
        bbsmanage(xz, actionPostBean.classId);
    }


    /**
     * 黑名单处理
     * @param days 禁言多少天，0-取消禁言
     */
    public void blackmanage(int days){
        // Zero days lifts the ban, and any other count sends "black" with the days as text, for
        // example 30 becomes "30".
        String act = days == 0 ? "delblack": "black";
        Api.getInstance().blackmanage(act, actionPostBean.posterid, actionPostBean.poster, actionPostBean.id, actionPostBean.tid,
                actionPostBean.deviceId,"bbs", days+"", new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String responseBody) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start and reloads from page 1, which replaces the list.
        pageIdx = 1;
        getData();
    }

    @Override
    public void getData() {
        Api.getInstance().getBBSList(id, pageIdx, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String responseBody) {
                loading = false;
                JSONObject jsonObject = JSONObject.parseObject(responseBody);
                // Only the "bbslist" object is passed on; setData parses it into PostListBean.
                setData(jsonObject.getJSONObject("bbslist").toJSONString());
            }

            @Override
            public void onError(ApiException e) {
                loading = false;
                // A failed next page is asked for again at the next scroll.
                if (pageIdx > 1) {
                    pageIdx--;
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Stops the pull-to-refresh spinner after every request, whether it succeeded or
                // failed.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    public void setData(String data) {
        postListBean = JSON.parseObject(data, PostListBean.class);
        // Page 1 replaces the list, and any later page is appended to it.
        if (pageIdx == 1) {
            list.clear();
        }
        adapter.setManagerGroup(postListBean.group);
        // Posts are read from xllastlist, and the list field is used when xllastlist is absent.
        if (postListBean.xllastlist == null && postListBean.list != null) {
            postListBean.xllastlist = postListBean.list;
        }
        for (int i = 0; i < postListBean.xllastlist.size(); i++) {
            postListBean.xllastlist.get(i).intentContent = postListBean.xllastlist.get(i).content;
            //获取图片

            final String regex = "\\[img\\].*?\\[/img\\]";
            // The pattern is non-greedy, so each [img]...[/img] pair is matched separately. For
            // example, "a[img]x.jpg[/img]b[img]y.jpg[/img]" gives pic "x.jpg", picCount 2 and
            // content "ab".
            final Pattern pattern = Pattern.compile(regex);
            final Matcher matcher = pattern.matcher(postListBean.xllastlist.get(i).content);
            String pic = "";
            int picCount = 0;
            // The matcher scans the original string, so shortening content inside the loop does
            // not upset it; identical tags are each counted, although the first replace already
            // removes all of them.
            while (matcher.find()) {
                if ("".equals(pic)) {
                    pic = matcher.group(0).replace("[img]", "").replace("[/img]", "");
                }
                picCount++;
                postListBean.xllastlist.get(i).content = postListBean.xllastlist.get(i).content.replace(matcher.group(0), "");
            }
            postListBean.xllastlist.get(i).pic = pic;
            postListBean.xllastlist.get(i).picCount = picCount;
        }
        list.addAll(postListBean.xllastlist);
        adapter.notifyDataSetChanged();
        // For example, 20 posts leave paging on, while 13 posts mark the last page.
        nomore = postListBean.xllastlist.size() < pageSize;
        // The footer text depends on the whole list, not just the page: empty, no more data, or
        // loading more.
        if (list.size() == 0) {
            loadDataComplate("-暂无数据-");
        } else {
            if (nomore) {
                loadDataComplate("-没有更多数据了-");
            } else {
                loadDataComplate("正在加载中...");
            }
        }
    }

    public void postComment(){

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShequEvent event) {
        // Event 11 reloads the first page and scrolls back to the top; delivery happens on the
        // main thread.
        if(event.what == 11){
            recyclerView.scrollToPosition(0);
            pageIdx = 1;
            getData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString(ARG_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.base_list_page, container, false);
        // The binding fills recyclerView and swipeRefreshLayout here, and initView in
        // onViewCreated depends on them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }
}
