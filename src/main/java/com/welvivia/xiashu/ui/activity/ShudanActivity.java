package com.welvivia.xiashu.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.ShudanDetailResp;
import com.welvivia.xiashu.model.resp.ShudanNovel;
import com.welvivia.xiashu.ui.adapter.ShudanBookAdapter;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.ui.widget.MyDividerItemDecoration;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one booklist's details: a header filled by ShudanHeadHolder above the list of its books.
 * getData fetches the whole booklist for the shudanId extra, replaces list, refreshes the adapter
 * and passes the response to the header. Pull-to-refresh calls getData again, and tapping a book
 * opens BookDetailActivity with its id and last update.
 */
public class ShudanActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Stays empty when no shudanId extra is passed, and getData then only shows a toast.
     */
    String shudanId = "";
    List<ShudanNovel> list;
    ShudanBookAdapter adapter;
    View headView;
    ShudanHeadHolder headHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list_activity);
        setTitle("书单详情");
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shudanId = bundle.getString("shudanId", "");
        }
        initView();
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public void initView() {
        setActionBarTitle("书单详情");
        // The header is inflated without a parent; the holder keeps its views and receives data
        // later through setData.
        headView = getLayoutInflater().inflate(R.layout.view_shudan_header, null);
        headHolder = new ShudanHeadHolder(this, headView);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getData();
        });

        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this));
        adapter = new ShudanBookAdapter(this, list);
        adapter.setHeaderView(headView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, i) -> {
            Intent intent = new Intent(ShudanActivity.this, BookDetailActivity.class);
            // The click position i is used directly as the index into list.
            ShudanNovel novel = list.get(i);
            intent.putExtra("bookId", novel.getId());
            intent.putExtra("lastTime", novel.getLastupdate());
            startActivity(intent);
        });
        getData();
    }

    public void getData() {
        if ("".equals(shudanId)) {
            ToastUtils.show("参数出错，稍后再试");
            return;
        }

        // The current time in whole seconds, for example 1700000000123 ms becomes "1700000000", is
        // sent with the request.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Api.getInstance().getShudanbooklist(shudanId, time, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // A failed request only stops the spinner, so the books already shown remain.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String data) {
                swipeRefreshLayout.setRefreshing(false);
                ShudanDetailResp resp = JSON.parseObject(data, ShudanDetailResp.class);
                // The booklist is not paged, so every reply replaces the whole list before the
                // header is updated with the same response and id.
                list.clear();
                list.addAll(resp.getBooklist());
                adapter.notifyDataSetChanged();
                headHolder.setData(resp, shudanId);
            }
        });
    }
}
