/*
 * Shows one kind of booklist as a paged vertical list. Page 1 loads when the view is ready, later
 * pages load when the list is scrolled to the bottom, and pull-to-refresh starts over at page 1.
 * The type argument picks the list the server returns, and lastTime goes with every request.
 * pageIdx, nomore, loading and request are shared by the scroll listener, the refresh listener and
 * the callbacks in getData. The footer text tells whether rows are loading, absent or finished.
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
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.ShudanListResp;
import com.welvivia.xiashu.model.resp.ShudanResp;
import com.welvivia.xiashu.ui.activity.ShudanActivity;
import com.welvivia.xiashu.ui.adapter.ShudanAdapter;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ShudanListPageFragment extends BaseFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_TYPE = "type";

    private String title;
    private String type = "";

    View view;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;


    public static ShudanListPageFragment newInstance(String title, String type) {
        ShudanListPageFragment fragment = new ShudanListPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public ShudanListPageFragment() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            type = getArguments().getString(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
// Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_page_shudan_list, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    ShudanAdapter adapter;
    /**
     * 1-based number of the page being asked for; onError steps it back for pages past 1.
     */
    int pageIdx = 1;
    String lastTime = "0";
    /**
     * Starts true, so scrolling loads nothing until a reply shows a full page. nomore turns false
     * only when listnum reaches pageSize, e.g. 20 of 20.
     */
    boolean nomore = true;
    /**
     * A reply listing fewer rows than this is taken as the last page.
     */
    final int pageSize = 20;
    /**
     * True while a next page is asked for, so further scroll callbacks at the bottom wait for it.
     */
    boolean loading = false;
    /**
     * The request in flight; the next one (a pull-to-refresh or the next page) cancels it, so a
     * late reply cannot land in the list the next one fills.
     */
    Disposable request;

    public void initView() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Going back to page 1 makes the reply replace the list; lastTime moves to now in
            // seconds.
            pageIdx = 1;
            lastTime = String.valueOf(System.currentTimeMillis() / 1000);
            getData();
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        list = new ArrayList<>();
        adapter = new ShudanAdapter(getContext(), list);
        adapter.setFooterView(listfooter);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            Intent intent = new Intent(getContext(), ShudanActivity.class);
            intent.putExtra("shudanId", list.get(i).getId());
            startActivity(intent);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page once the list reaches the bottom
                if (!recyclerView.canScrollVertically(1)) {
                    if (nomore || loading) return;
                    // pageIdx rises only here, one page each time the bottom is reached while more
                    // pages remain.
                    pageIdx++;
                    loading = true;
                    getData();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because getData reads list, which initView creates.
        initView();
        getData();
    }

    List<ShudanResp> list;

    @Override
    public void getData() {
        // A later page goes in after the rows shown when it is asked for.
        int from = list.size();
        Api.getInstance().cancelRequest(request);
        // pageIdx, type and lastTime are read now; later changes affect only later requests.
        request = Api.getInstance().getTopbooklist(pageIdx, type, lastTime, new MySimpleCallBack<String>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(ApiException e) {
                loading = false;
                // The same page is asked for again at the next scroll.
                if (pageIdx > 1) pageIdx--;
            }

            @Override
            public void onSuccess(String data) {
                loading = false;
                ShudanListResp shudanList = JSON.parseObject(data, ShudanListResp.class);
                // A null reply also ends paging. Likewise, listnum 12 against pageSize 20 sets
                // nomore.
                nomore = shudanList == null || shudanList.getListnum() < pageSize;
                if (shudanList != null && shudanList.getBooklist() != null) {
                    // Page 1 replaces the contents; later pages append. A second delivery of a later
                    // page (the cached reply, then the server's) replaces the first.
                    if (pageIdx == 1) {
                        list.clear();
                    } else {
                        // Example: with 20 rows shown, a page-2 request gets from = 20. Its first
                        // delivery adds rows 20 to 39, and a second delivery clears 20 to 39 and
                        // adds them again.
                        list.subList(from, list.size()).clear();
                    }
                    list.addAll(shudanList.getBooklist());
                    adapter.notifyDataSetChanged();
                }
                // The footer text follows the list after this reply: empty, finished, or more to
                // come.
                if (list.size() == 0) {
                    loadDataComplate("-暂无数据-");
                } else {
                    if (nomore) loadDataComplate("-没有更多数据了-");
                    else loadDataComplate("正在加载中...");
                }

            }
        });
    }
}
