/*
 * Shows one ranked book list from the library request handed in as JSON, loading page 1 once the
 * view is made and the next page when the list is scrolled to its end. getData asks for pageIdx
 * and passes the reply text to setData. setData empties the list for page 1, or for a later page
 * drops any rows already shown from that page on, then appends the reply's rows, recomputes
 * lastPage and sets the footer text. A swipe refresh starts again from page 1.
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

import com.alibaba.fastjson.JSON;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.ListItemBean;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.ShukuReq;
import com.welvivia.xiashu.model.resp.ShukuResp;
import com.welvivia.xiashu.ui.activity.BookDetailActivity;
import com.welvivia.xiashu.ui.adapter.CateBookAdapter;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.ui.widget.MyDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * One ranking tab of a book category: the library (shuku) list for a request such as
 * {name:'nan',type:'weekdown',status:0,size:0}, paged as the server counts its pages.
 */
public class CateBookFragment extends BaseFragment {
    private static final String ARG_REQ = "req";

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    ShukuReq req;
    CateBookAdapter adapter;
    List<ListItemBean> list;
    int pageIdx = 1;
    /**
     * Starts at 1 so nothing past page 1 is asked for before the first response sets it.
     */
    int lastPage = 1;

    public static CateBookFragment newInstance(String req) {
        CateBookFragment fragment = new CateBookFragment();
        Bundle args = new Bundle();
        args.putString(ARG_REQ, req);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the default request stays; with them the JSON given to newInstance
        // replaces it, and a missing key parses "{}" into an empty request.
        req = new ShukuReq();
        if (getArguments() != null) {
            req = JSON.parseObject(getArguments().getString(ARG_REQ, "{}"), ShukuReq.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class makes listfooter here, so this call has to come before setFooterView in
        // onViewCreated.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.base_list_page, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Going back to page 1 makes setData clear the list only when the reply arrives, so
            // the old rows stay on screen until then.
            pageIdx = 1;
            getData();
        });
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getContext()));
        adapter = new CateBookAdapter(getContext(), list);
        adapter.setFooterView(listfooter);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, v, position) -> {
            // The detail screen gets the tapped row's novel.id as bookId and its last.time as
            // lastTime.
            Intent intent = new Intent(getContext(), BookDetailActivity.class);
            intent.putExtra("bookId", list.get(position).novel.id);
            intent.putExtra("lastTime", list.get(position).last.time);
            startActivity(intent);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the bottom is reached; with pageIdx 2 and
                // lastPage 3, page 3 is asked for next.
                if (!recyclerView.canScrollVertically(1) && pageIdx < lastPage) {
                    pageIdx++;
                    getData();
                }
            }
        });
        getData();
    }

    @Override
    public void getData() {
        Api.getInstance().getShuku(req, pageIdx, new MySimpleCallBack<String>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Runs after success or failure, so the refresh spinner stops either way.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String s) {
                setData(s);
            }
        });
    }

    public void setData(String s) {
        ShukuResp resp = JSON.parseObject(s, ShukuResp.class);
        // A page 1 reply empties the list first; for later pages the earlier rows are kept.
        if (pageIdx == 1) {
            list.clear();
        }
        // A reply without tophot or its list leaves the rows and lastPage as they were. For
        // example, for page 2 with pagesize 20 and 40 rows shown, rows 20 to 39 are dropped before
        // page 2 is added; with 15 rows shown, the start is cut to 15 and nothing is dropped.
        if (resp.tophot != null && resp.tophot.list != null) {
            // rows of this page already shown (a cached reply comes before the server's) are replaced
            list.subList(Math.min(list.size(), (pageIdx - 1) * resp.tophot.pagesize), list.size()).clear();
            list.addAll(resp.tophot.list);
            // e.g. totalnum 45 and pagesize 20 give 3 pages.
            lastPage = resp.tophot.pagesize > 0 ? resp.tophot.totalnum / resp.tophot.pagesize + 1 : pageIdx;
        }
        adapter.notifyDataSetChanged();
        // No rows gives 暂无数据 (no data), reaching lastPage gives 没有更多数据了 (no more), otherwise 正在加载中
        // (loading). A pagesize of 0 sets lastPage to pageIdx, so that page counts as the last.
        if (list.size() == 0) {
            loadDataComplate("-暂无数据-");
        } else if (pageIdx >= lastPage) {
            loadDataComplate("-没有更多数据了-");
        } else {
            loadDataComplate("正在加载中...");
        }
    }
}
