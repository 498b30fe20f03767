/*
 * Shows a paged comment list for one book, with a box for posting a new comment. Reviews are
 * fetched by pageIdx: page 1 replaces the list, and later pages append to it. A page shorter than
 * pageCount sets nomore, which stops the scroll listener from asking for more, and the loading
 * flag keeps it to one request at a time. Row taps open the poster's profile or upvote the
 * comment. Through a reused confirm dialog they can also mute a user or delete a comment.
 * Successful replies update the shared list and notify the adapter for that position.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.button.MaterialButton;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.ReviewBean;
import com.welvivia.xiashu.model.bean.UserInfo;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.PostCommentResp;
import com.welvivia.xiashu.model.resp.ReviewsPageData;
import com.welvivia.xiashu.ui.adapter.BookCommentAdapter;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.utils.StringUtils;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class BookCommentActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * The adapter is built on this same list, so every change to list must be followed by a notify
     * call on adapter.
     */
    BookCommentAdapter adapter;
    List<ReviewBean> list;

    String bookId = "";
    int reviews = 0;
    int pageIdx = 1;
    int lastPage = 1;
    /**
     * Starts true, so scrolling fetches nothing until the first page has been parsed into setData.
     */
    boolean nomore = true;
    /**
     * Set only by the scroll listener and cleared by either the success or the error reply.
     */
    boolean loading = false;
    /**
     * Page size used to detect the end: a reply with fewer items than this marks the last page.
     */
    int pageCount = 10;
    @BindView(R.id.commentEditText)
    EditText commentEditText;
    @BindView(R.id.commentButton)
    MaterialButton commentButton;
    String comment = "";
    AlertDialog.Builder actionConfirm;

    public void initView(){
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BookCommentAdapter(this,list);
        adapter.addFooterView(listfooter);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent = null;
            switch (view.getId()){
                case R.id.action_banned:
                    Log.e("==点击==","禁言");
                    showActionConfirm("确定对该用户进行禁言处理？",0,position);
                    break;
                case R.id.action_del:
                    Log.e("==点击==","删除");
                    showActionConfirm("确定要删除此条评论？",1,position);
                    break;
                case R.id.avatar:
                case R.id.nickname:
                    // A posterid of "0" marks a guest: a toast is shown and no profile is opened.
                    if ("0".equals(list.get(position).posterid)){
                        ToastUtils.show("这是个游客");
                        break;
                    }
                    Log.e("==点击==","头像和昵称");
                    intent = new Intent(BookCommentActivity.this,PersonalActivity.class);
                    intent.putExtra("uid",list.get(position).posterid);
                    intent.putExtra("nickName",list.get(position).poster);
                    intent.putExtra("avatar",list.get(position).avatar);
                    startActivity(intent);
                    break;
                case R.id.ding:
                case R.id.dingico:
                    Log.e("==点击==","顶");
                    comding(position);
                    break;
            }
        });
        swipeRefreshLayout.setOnRefreshListener(()->{
            // Going back to page 1 makes setData clear the list before adding the reply.
            pageIdx = 1;
            getData();
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false once the bottom is reached; pageIdx is advanced
                // before the request goes out, one page at a time.
                if (!recyclerView.canScrollVertically(1) && !loading) {
                    if (nomore) return;
                    pageIdx++;
                    loading = true;
                    getData();
                }
            }
        });

        pageIdx = 1;
        getData();
    }

    public void getData(){
        Api.getInstance().getReviews(bookId, pageIdx, reviews, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String  data) {
               loading = false;
               setData(data);
            }

            @Override
            public void onError(ApiException e) {
                loading = false;
                // A failed next page is asked for again on the next scroll.
                if (pageIdx > 1) {
                    pageIdx--;
                }
            }

            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void setData(String data){
        ReviewsPageData pageData = JSON.parseObject(data,ReviewsPageData.class);
        // Example: page 1 returns 10 items, so nomore is false and scrolling loads page 2. If page
        // 2 returns 4 items, nomore becomes true and the end-of-list footer text is used.
        if(pageIdx == 1) {
            list.clear();
        }

        nomore = pageData.reviewslist.size()<pageCount;
        list.addAll(pageData.reviewslist);
        adapter.notifyDataSetChanged();

        // An empty list after merging means there are no comments at all, which gets its own
        // footer text.
        if (list.size() == 0) {
            loadDataComplate("-暂无数据-");
            return;
        }

        if (nomore) {
            loadDataComplate("-没有更多数据了-");
        } else {
            loadDataComplate("正在加载中...");
        }
    }

    @OnClick(R.id.commentButton)
    public void onclick(View view){
        switch (view.getId()){
            case R.id.commentButton:
                postComment();
                break;
        }
    }

    /**
     * The builder is made once and reused. Its message and positive button are replaced on every
     * call, so the confirm button uses the latest action code and position. Action 0 mutes the
     * user through jinyan, and action 1 deletes the comment through delcomment.
     */
    public void showActionConfirm(String contentString,int action,int position){
        if(actionConfirm == null){
            actionConfirm = new AlertDialog.Builder(this);
            actionConfirm.setTitle("提示");
            actionConfirm.setNegativeButton("取消", null);
        }
        actionConfirm.setMessage(contentString);
        actionConfirm.setPositiveButton("确定",(dialog, which) -> {
           switch (action){
               case 0://禁言
                    jinyan(position);
                   break;
               case 1://删除
                   delcomment(position);
                   break;
           }
        });
        actionConfirm.show();
        return;
    }

    //禁言管理
    public void jinyan(int position){
        String[] items = {"取消禁言", "禁言一周", "禁言一月","禁言一年"};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        // days lines up with items by index. Picking the third entry sends act "black" with "30",
        // while the first sends "delblack" with "0".
        final int[] days = new int[]{0,7,30,360};
        listDialog.setItems(items, (dialog, which) -> {
            String act = days[which]==0?"delblack":"black";
            Api.getInstance().blackmanage(act, list.get(position).posterid, list.get(position).poster, list.get(position).postid, bookId, list.get(position).deviceId,
                    "novel",String.valueOf(days[which]),new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) { }
                        @Override
                        public void onSuccess(String  data) {
                            JSONObject obj = JSON.parseObject(data);
                            // The reply message is read from blackmanage.msgcontent. The error
                            // callback is empty, so a failed request shows nothing.
                            ToastUtils.show(obj.getJSONObject("blackmanage").getString("msgcontent"));
                        }
                    });
        });
        listDialog.show();
    }
    //删除评论
    public void delcomment(int position){
        Api.getInstance().comdel(list.get(position).postid, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject obj = JSON.parseObject(data).getJSONObject("comdel");
                ToastUtils.show(obj.getString("msg"));
               // The row is removed only when the reply status is 1. The position used is the one
               // captured when the row was tapped.
               if(obj.getIntValue("status")==1){
                   list.remove(position);
                   adapter.notifyItemRemoved(position);
               }
            }
        });
    }

    //顶评论
    public void comding(int position){
        // A comment already marked "ok" is not sent again.
        if ("ok".equals(list.get(position).dingok)){
            ToastUtils.show("您已经赞同！");
            return;
        }
        Api.getInstance().comding(list.get(position).postid,list.get(position).ding, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject obj = JSON.parseObject(data);
                ToastUtils.show(obj.getJSONObject("comding").getString("msg"));
                ReviewBean bean  = list.get(position);
                // The row is updated locally from the reply: it is marked as upvoted and given the
                // new count from comding.num.
                bean.dingok = "ok";
                bean.ding = obj.getJSONObject("comding").getString("num");
                list.set(position,bean);
                adapter.notifyItemChanged(position);
            }
        });
    }

    //发表评论
    public void postComment(){
        // Trimming makes whitespace-only input count as empty and be rejected.
        comment = commentEditText.getText().toString().trim();
        if("".equals(comment)){
            ToastUtils.show("请输入评论");
            return;
        }
        Api.getInstance().postComment(bookId, comment, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                PostCommentResp resp = JSON.parseObject(data,PostCommentResp.class);
                // Only status "1" inserts the new comment, but the reply's message is shown either
                // way.
                if("1".equals(resp.pinglun.status)){
                    commentEditText.setText("");
                    hideSoftInputFromWindow();
                    recyclerView.scrollToPosition(0);
                    // Builds the new row locally instead of reloading. Poster fields are filled
                    // only when stored user info exists.
                    ReviewBean reviewBean = new ReviewBean();
                    UserInfo userInfo = Api.getInstance().getSpUserInfo();
                    if(userInfo != null) {
                        reviewBean.avatar = userInfo.avatar;
                        reviewBean.poster = userInfo.nickname;
                        reviewBean.posterid = userInfo.id;
                    }
                    reviewBean.posttext = comment;

                    reviewBean.posttime = ""+ StringUtils.getSecondTimestamp();

                    // The floor number continues from the top row: if that row has plfool 41, the
                    // new one gets 42. An empty list starts at 1.
                    reviewBean.plfool = list.size()>0?list.get(0).plfool+1:1;

                    list.add(0,reviewBean);

                    // Fewer rows than a page are treated as the whole list, so nomore is set and
                    // scrolling fetches nothing more.
                    if(list.size()<pageCount){
                        nomore = true;
                    }
                    adapter.notifyItemInserted(0);
                }
                ToastUtils.show(resp.pinglun.msg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookcomment);
        // Views must be bound before initView, which uses recyclerView and swipeRefreshLayout
        // straight away.
        ButterKnife.bind(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle!=null){
            bookId = bundle.getString("bookId","");
            // Integer.parseInt throws NumberFormatException if the "reviews" extra is not a whole
            // number. The count is passed with every getReviews request.
            reviews = Integer.parseInt(bundle.getString("reviews","0"));
            lastPage = reviews/10+1;
            setActionBarTitle(String.format("《%s》评论列表",bundle.getString("bookName","")));
        }

        initView();
    }
}
