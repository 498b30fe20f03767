/*
 * Shows one user's posts in a pull-to-refresh list that loads twenty at a time. initView, run from
 * onViewCreated, wires refresh, bottom-of-list paging and item taps, then asks for page 1. getData
 * cancels any earlier request and sends the uid with pageIdx, and setData parses the JSON reply
 * into the list the adapter shows and sets the footer text. pageIdx, nomore and loading are shared
 * by the scroll listener and the request callbacks and decide when another page may be asked for.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.MybbsResp;
import com.welvivia.xiashu.ui.activity.PostActivity;
import com.welvivia.xiashu.ui.adapter.PersonalPostAdapter;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.ui.widget.MyDividerItemDecoration;
import com.rd.draw.data.Orientation;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PersonalPostFragment extends BaseFragment {
    private static final String ARG_UID = "uid";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Read in onCreate; "0" when the arguments lack it, and left null when there are no arguments.
     */
    String uid;
    /**
     * One-based page number sent to the server; reset to 1 at start and on refresh.
     */
    int pageIdx = 1;
    /**
     * Also the threshold for nomore: a reply with fewer than 20 rows ends paging.
     */
    final int pageSize = 20;

    PersonalPostAdapter adapter;
    List<MybbsResp> list;
    View view;

    /**
     * Starts true so scrolling asks for nothing before the first reply; setData sets it from
     * listnum.
     */
    boolean nomore = true;

    /**
     * True while a next page is on its way, so further scroll events at the bottom ask for no more.
     */
    boolean loading;

    /**
     * The page request in flight; a new one (a refresh) cancels it, so an older reply never lands
     * in the list.
     */
    Disposable disposable;

    public PersonalPostFragment() {
        // Required empty public constructor
    }

    /**
     * The uid is stored as an argument, which onCreate reads back.
     */
    public static PersonalPostFragment newInstance(String uid) {
        PersonalPostFragment fragment = new PersonalPostFragment();
        Bundle args = new Bundle();
        args.putString(ARG_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            uid = getArguments().getString(ARG_UID, "0");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // base_list_page must contain recyclerView and swipeRefreshLayout, or bind throws.
        view = inflater.inflate(R.layout.base_list_page, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView() {
        // Refresh restarts at page 1, so setData clears the list before adding the reply.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageIdx = 1;
            getData();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getContext(), Orientation.VERTICAL, R.color.dividingBg, 10));
        // The adapter gets this same list object; later changes are made in place and shown by
        // notifyDataSetChanged, so list must not be reassigned.
        list = new ArrayList<>();
        adapter = new PersonalPostAdapter(list);
        adapter.setFooterView(listfooter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Asks for the next page only when all four hold: the list cannot scroll further
                // down, the last page was full, at least one full page is already shown, and no
                // next page is on its way.
                if (!recyclerView.canScrollVertically(1) && !nomore && !loading && list.size() >= pageSize) {
                    loading = true;
                    pageIdx++;
                    getData();
                }
            }
        });
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            MybbsResp post = list.get(position);
            Intent intent = new Intent(getContext(), PostActivity.class);
            intent.putExtra("classId", post.classs);
            // A tid equal to the string "0" sends the post's own id as tId; any other tid is sent
            // unchanged.
            if ("0".equals(post.tid)) {
                intent.putExtra("tId", post.id);
            } else {
                intent.putExtra("tId", post.tid);
            }
            intent.putExtra("content", post.content);
            startActivity(intent);
        });

        // pageIdx is reset because the view can be created again while this fragment instance,
        // with its old page count, lives on.
        pageIdx = 1;
        getData();
    }


    @Override
    public void getData() {
        Api.getInstance().cancelRequest(disposable);
        // The request carries pageIdx as it is at call time, while the callbacks read pageIdx when
        // the reply arrives.
        disposable = Api.getInstance().getMybbslist(uid, pageIdx, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                swipeRefreshLayout.setRefreshing(false);
                loading = false;
                // A failed next page is asked for again at the next scroll.
                if (pageIdx > 1) {
                    pageIdx--;
                }
            }

            @Override
            public void onSuccess(String t) {
                swipeRefreshLayout.setRefreshing(false);
                loading = false;
                setData(t);
            }
        });
    }

    /**
     * Example: page 2 with listnum 20 appends 20 rows and leaves nomore false, so the footer shows
     * the loading text; listnum 7 appends 7 and sets nomore, so the footer says there is no more.
     * On page 1 the list is cleared first, so an empty first page shows the no-data text.
     */
    public void setData(String resp) {
        JSONObject jsonObject = JSON.parseObject(resp);
        int listnum = jsonObject.getIntValue("listnum");
        nomore = listnum < pageSize;
        if (pageIdx == 1) {
            list.clear();
        }
        // bbslist is read only when listnum is positive, so an empty reply need not carry it.
        if(listnum > 0){
            list.addAll(jsonObject.getJSONObject("bbslist").getJSONArray("list").toJavaList(MybbsResp.class));
        }
        adapter.notifyDataSetChanged();
        if (list.size() == 0) {
            loadDataComplate("-暂无数据-");
        } else if (nomore) {
            loadDataComplate("-没有更多数据了-");
        } else {
            loadDataComplate("正在加载中...");
        }
    }
}
