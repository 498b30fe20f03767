/*
 * Shows a paged feed of recent book reviews and lets the user open a book's details or its
 * comments. getData requests page pageIdx, and setData either replaces the list (page 1) or
 * appends to it, then sets nomore and the footer text. Swipe-to-refresh goes back to page 1, and
 * reaching the bottom asks for the next page, guarded by loading and nomore so only one request
 * runs at a time.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.MyplResp;
import com.welvivia.xiashu.ui.adapter.PersonalCommentAdapter;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.ui.widget.MyDividerItemDecoration;
import com.rd.draw.data.Orientation;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    List<MyplResp> list;

    PersonalCommentAdapter adapter;
    /**
     * Expected page length: nomore compares each reply's listnum against it, and the bottom check
     * wants at least this many rows.
     */
    final int pageSize = 30;
    /**
     * One-based; page 1 replaces the list, any later page appends.
     */
    int pageIdx = 1;

    /**
     * Starts true so no bottom load runs before the first reply reports a full page.
     */
    boolean nomore = true;

    /**
     * True while a next page is on its way, so further scroll events at the bottom ask for no more.
     */
    boolean loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);
        ButterKnife.bind(this);
        initView();
    }

    public   void  initView(){
        setActionBarTitle("发现");

        swipeRefreshLayout.setOnRefreshListener(()->{
            // Only resets the page; setData clears the old rows when page 1 comes back.
            pageIdx=1;
            getData();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, Orientation.VERTICAL,R.color.dividingBg,10));

        list = new ArrayList<>();
        adapter = new PersonalCommentAdapter(this, list);
        adapter.setFooterView(listfooter);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false once the list can't move further down.
                boolean isBottom =!recyclerView.canScrollVertically(1);
                // Loads the next page only at the bottom, after a full last response, once the
                // list holds at least one page and no next page is on its way.
                if(isBottom&&!nomore&&!loading&&list.size()>=pageSize){
                    loading = true;
                    // The page advances before the request; onError steps it back on failure.
                    pageIdx++;
                    getData();
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                MyplResp resp = list.get(position);
                switch (view.getId()){
                    // Tapping the book area opens its details, passing the review's lastupdate as
                    // lastTime.
                    case R.id.bookInfoLayout: {
                        Intent intent = new Intent(DiscoveryActivity.this, BookDetailActivity.class);
                        intent.putExtra("bookId", resp.id);
                        intent.putExtra("lastTime", resp.lastupdate);
                        startActivity(intent);

                    }
                    break;
                    // Tapping the text opens the book's comments with the review's reviews value
                    // and book name.
                    case R.id.content: {
                        Intent intent = new Intent(DiscoveryActivity.this, BookCommentActivity.class);
                        intent.putExtra("bookId",  resp.id);
                        intent.putExtra("reviews",  resp.reviews);
                        intent.putExtra("bookName", resp.name);
                        startActivity(intent);

                    }
                    break;
                }
            }
        });

        // Initial load of the first page.
        pageIdx =1;
        getData();
    }


    public  void getData(){
        Api.getInstance().getNewpl(pageIdx,new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // Both callbacks stop the spinner and clear loading, so a failed request doesn't
                // block later loads.
                swipeRefreshLayout.setRefreshing(false);
                loading = false;
                // A failed next page is asked for again at the next scroll.
                if (pageIdx > 1) {
                    pageIdx--;
                }
            }

            @Override
            public void onSuccess(String s) {
                swipeRefreshLayout.setRefreshing(false);
                loading = false;
                setData(s);
            }
        });
    }

    public  void setData(String s){
        JSONObject jsonObject = JSON.parseObject(s);

        // listnum is read from the reply rather than counted from newpl; a missing key reads as 0
        // and ends paging.
        int listnum = jsonObject.getIntValue("listnum");
        // A page shorter than pageSize items is treated as the last one.
        nomore = listnum < pageSize;

        // Only page 1 clears, so refreshing replaces the feed and later pages append.
        if (pageIdx == 1) {
            list.clear();
        }
        JSONArray jsonArray= jsonObject.getJSONArray("newpl");
        List<MyplResp> rec = jsonArray.toJavaList(MyplResp.class);
        list.addAll(rec);
        adapter.notifyDataSetChanged();

        // Footer text: empty feed, last page, or more to come.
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
}
