/*
 * Shows one ranking list of books for a site key and list index, which newInstance stores in the
 * fragment's arguments and onCreate reads back. When the view is ready, onViewCreated builds the
 * RecyclerView, the adapter and the click handler over the shared list field, then calls getData.
 * A pull-to-refresh calls getData again. getData asks Api for that site's toplist at that index.
 * Its onSuccess parses the reply with fastjson, replaces the contents of list and notifies the
 * adapter, and its onCompleted stops the refresh indicator.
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
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.PaihangResp;
import com.welvivia.xiashu.model.resp.TopListArticle;
import com.welvivia.xiashu.ui.activity.BookDetailActivity;
import com.welvivia.xiashu.ui.adapter.PaihangBookAdapter;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.ui.widget.MyDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * One ranking list of a site: the books of its list number index (the tab's position in the
 * site's toptab reply).
 */
public class PaihangBookFragment extends BaseFragment {
    /**
     * Bundle keys under which newInstance stores the site key and the list index and onCreate
     * reads them back.
     */
    private static final String ARG_SITE = "sitekey";
    private static final String ARG_INDEX = "index";

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Defaults kept when the fragment has no arguments; index stays a string because it goes to
     * getToplist unchanged.
     */
    String sitekey = "";
    String index = "0";
    PaihangBookAdapter adapter;
    /**
     * The one list instance the adapter was built with; getData's callback clears and refills this
     * same object, so it must not be reassigned after the adapter exists.
     */
    List<TopListArticle> list;

    public static PaihangBookFragment newInstance(String sitekey, String index) {
        PaihangBookFragment fragment = new PaihangBookFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SITE, sitekey);
        args.putString(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString with a default also covers a Bundle that lacks the key: a missing site key
            // becomes "" and a missing index "0".
            sitekey = getArguments().getString(ARG_SITE, "");
            index = getArguments().getString(ARG_INDEX, "0");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_list_page, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A pull reloads the whole list, because this screen has no paging.
        swipeRefreshLayout.setOnRefreshListener(this::getData);
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getContext()));
        adapter = new PaihangBookAdapter(getContext(), list);
        recyclerView.setAdapter(adapter);
        // position is used directly as an index into list, the data the adapter was given.
        adapter.setOnItemClickListener((baseQuickAdapter, v, position) -> {
            Intent intent = new Intent(getContext(), BookDetailActivity.class);
            // BookDetailActivity is started with the extras "bookId" and "lastTime";
            // PersonalCommentFragment passes the same pair.
            intent.putExtra("bookId", list.get(position).id);
            intent.putExtra("lastTime", list.get(position).lastupdate);
            startActivity(intent);
        });
        // The first load runs for each newly created view, so a view created again after being
        // destroyed fetches the list again.
        getData();
    }

    @Override
    public void getData() {
        Api.getInstance().getToplist(sitekey, index, new MySimpleCallBack<String>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Clears the spinner when the request completes, whether a pull started it or the
                // first load did.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String s) {
                PaihangResp resp = JSON.parseObject(s, PaihangResp.class);
                // clear runs before the null checks, so a reply without toplist or without its
                // article array leaves an empty list rather than the previous rows.
                list.clear();
                if (resp.toplist != null && resp.toplist.article != null) {
                    list.addAll(resp.toplist.article);
                }
                // A full notify is used because the whole content was replaced.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
