/*
 * Lists the book lists the user published or favourited, chosen by the type argument, 20 rows a
 * page. The first load and each return to the screen come from onResume, which asks for page 1;
 * scrolling to the end asks for the next page while nomore is false, and a swipe refresh starts
 * again at page 1. Each reply sets nomore from the row count the server reports, clears the list
 * for page 1, appends the rows and sets the footer text. showAction offers actions by type and
 * removes a row only when the server answers status 1.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.ShudanListResp;
import com.welvivia.xiashu.model.resp.ShudanResp;
import com.welvivia.xiashu.ui.activity.ShudanActivity;
import com.welvivia.xiashu.ui.activity.ShudanEditorActivity;
import com.welvivia.xiashu.ui.adapter.ShudanAdapter;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own book lists: those published (TYPE_FABU) or those favourited (TYPE_SHOUCANG),
 * 20 a page, as the 书单 lists are. A tap opens the list; a long press edits or deletes a published
 * list, or drops a favourite.
 */
public class MyShudanListPageFragment extends BaseFragment {
    /**
     * The action the server lists the user's published book lists under.
     */
    public static final String TYPE_FABU = "myfabu";
    /**
     * The action the server lists the user's favourite book lists under.
     */
    public static final String TYPE_SHOUCANG = "myshoucang";
    /**
     * Bundle key under which newInstance stores the type and onCreate reads it back.
     */
    private static final String ARG_TYPE = "type";

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    String type = TYPE_FABU;
    ShudanAdapter adapter;
    List<ShudanResp> list;
    int pageIdx = 1;
    /**
     * A reply that reports fewer rows than this is taken as the last page.
     */
    final int pageSize = 20;
    /**
     * Starts true so no page 2 is asked for before the first response.
     */
    boolean nomore = true;

    public static MyShudanListPageFragment newInstance(String type) {
        MyShudanListPageFragment fragment = new MyShudanListPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments or a stored type, the page shows published lists.
            type = getArguments().getString(ARG_TYPE, TYPE_FABU);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called first so the base class makes listfooter before setFooterView uses it.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_page_shudan_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageIdx = 1;
            getData();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        list = new ArrayList<>();
        adapter = new ShudanAdapter(getContext(), list);
        adapter.setFooterView(listfooter);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, v, i) -> {
            Intent intent = new Intent(getContext(), ShudanActivity.class);
            intent.putExtra("shudanId", list.get(i).getId());
            startActivity(intent);
        });
        adapter.setOnItemLongClickListener((baseQuickAdapter, v, i) -> {
            // Returning true marks the long press as handled.
            showAction(i);
            return true;
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) turns false at the bottom, and while nomore is false,
                // reaching it moves to the next page and loads it.
                if (!recyclerView.canScrollVertically(1) && !nomore) {
                    pageIdx++;
                    getData();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // onViewCreated loads nothing itself, so this is also where the first page is fetched.
        super.onResume();
        // Also after editing a list or favouriting one elsewhere.
        pageIdx = 1;
        getData();
    }

    @Override
    public void getData() {
        Api.getInstance().getMyBookList(type, pageIdx, new MySimpleCallBack<String>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Runs whether the request succeeds or fails, stopping the refresh spinner.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String data) {
                ShudanListResp resp = JSON.parseObject(data, ShudanListResp.class);
                // listnum is the count the reply reports: 20 leaves nomore false so page 2 can be
                // asked for, 7 ends paging, and a reply that parses to null ends it too.
                nomore = resp == null || resp.getListnum() < pageSize;
                // Old rows stay on screen until the page 1 reply arrives, then are replaced.
                if (pageIdx == 1) {
                    list.clear();
                }
                if (resp != null && resp.getBooklist() != null) {
                    list.addAll(resp.getBooklist());
                }
                adapter.notifyDataSetChanged();
                // No rows gives 暂无数据, the last page gives 没有更多数据了, otherwise 正在加载中.
                if (list.size() == 0) {
                    loadDataComplate("-暂无数据-");
                } else if (nomore) {
                    loadDataComplate("-没有更多数据了-");
                } else {
                    loadDataComplate("正在加载中...");
                }
            }
        });
    }

    public void showAction(int position) {
        ShudanResp shudan = list.get(position);
        boolean fabu = TYPE_FABU.equals(type);
        // which is the index into these items: for published lists 0 edits and 1 deletes, for
        // favourites 0 drops the favourite.
        String[] actions = fabu ? new String[]{"编辑书单", "删除书单"} : new String[]{"取消收藏"};
        new AlertDialog.Builder(getContext()).setItems(actions, (dialog, which) -> {
            // Editing opens the editor and returns before any request; onResume reloads the list
            // when the screen comes back.
            if (fabu && which == 0) {
                Intent intent = new Intent(getContext(), ShudanEditorActivity.class);
                intent.putExtra("shudanId", shudan.getId());
                startActivity(intent);
                return;
            }
            MySimpleCallBack<String> callBack = new MySimpleCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    JSONObject json = JSON.parseObject(s);
                    // The list is changed only on status 1, and the server's msg is shown either
                    // way.
                    if (json.getIntValue("status") == 1) {
                        // Removing by object rather than by position finds the row even if rows
                        // before it have moved.
                        list.remove(shudan);
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtils.show(json.getString("msg"));
                }
            };
            // Published lists are deleted outright, while favourites only lose the mark, through
            // separate calls given the list id.
            if (fabu) {
                Api.getInstance().delBookList(shudan.getId(), callBack);
            } else {
                Api.getInstance().delMarkBookList(shudan.getId(), callBack);
            }
        }).show();
    }
}
