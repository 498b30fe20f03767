/*
 * Shows paged search results for the keyword passed in kw. getData requests page pageIdx from the
 * server. setData parses the reply, sets nomore when fewer than pageSize rows came back, and fits
 * the rows into list at that page's position. Pull-to-refresh goes back to page 1, and scrolling
 * to the bottom requests the next page unless a load is running or nomore is set. Tapping a row
 * either returns the book to the caller (booklist mode, refusing books in ids) or opens its
 * details.
 */
package com.welvivia.xiashu.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.ListItemBean;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.ui.adapter.SearchAdapter;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.ui.widget.MyDividerItemDecoration;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class SearchResult extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    SearchAdapter adapter;
    List<ListItemBean> list;
    List<String> ids;

    /**
     * 1-based page number shared by refresh, the scroll listener, getData's error path and
     * setData, which uses it to find where the page's rows go.
     */
    int pageIdx = 1;
    final int pageSize = 15;
    /**
     * Starts true, so scrolling cannot request a page before the first reply has set it.
     */
    boolean nomore = true;
    /**
     * Set only by the scroll listener and cleared by either reply; a refresh does not set it.
     */
    boolean loading = false;
    String kw = "";
    String action = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list_activity);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        ids = new ArrayList<>();
        if (bundle != null) {
            kw = bundle.getString("kw", "");
            action = bundle.getString("action", "");
            ids.addAll(JSON.parseArray(bundle.getString("ids", "[]"), String.class));
        }
        // For example, kw "abc" gives the title "[abc]搜索".
        setActionBarTitle(String.format("[%s]搜索", kw));
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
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
                // canScrollVertically(1) is false at the bottom; reaching it loads the next page
                // unless nomore is set or a page is still loading.
                if (!recyclerView.canScrollVertically(1) && !loading) {
                    if (nomore) {
                        return;
                    }
                    pageIdx++;
                    loading = true;
                    getData();
                }
            }
        });

        list = new ArrayList<>();
        adapter = new SearchAdapter(this, list);
        adapter.setFooterView(listfooter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if ("ACTION_SHUDAN".equals(action)) {
                // Booklist mode: a book whose id is already in ids is refused with a toast.
                // Otherwise the book's fields go back as RESULT_OK to SearchActivity, which
                // forwards them to its caller.
                if (ids.contains(list.get(position).novel.id)) {
                    ToastUtils.show("该书已经添加过，请选择其他书籍");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("bookId", list.get(position).novel.id);
                    intent.putExtra("bookName", list.get(position).novel.name);
                    intent.putExtra("bookCover", list.get(position).novel.cover);
                    intent.putExtra("bookAuthor", list.get(position).author.name);
                    intent.putExtra("lastChapter", list.get(position).last.name);
                    intent.putExtra("lastTime", list.get(position).last.time);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                Intent intent = new Intent(this, BookDetailActivity.class);
                intent.putExtra("bookId", list.get(position).novel.id);
                intent.putExtra("lastTime", list.get(position).last.time);
                startActivity(intent);
            }

        });
        // The first page is requested as soon as the screen opens.
        getData();
    }

    public void getData() {
        // With no keyword, the refresh spinner is stopped and no request is sent; nomore stays
        // true, so scrolling never loads either.
        if ("".equals(kw)){
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        Api.getInstance().search(kw, pageIdx, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                swipeRefreshLayout.setRefreshing(false);
                loading = false;
                // A failed next page is asked for again on the next scroll.
                if (pageIdx > 1) {
                    pageIdx--;
                }
            }

            @Override
            public void onSuccess(String data) {
                swipeRefreshLayout.setRefreshing(false);
                loading = false;
                setData(data);
            }
        });
    }

    public void setData(String data) {
        // Rows are positioned by page: with pageIdx 3 and 32 rows shown, rows from index 30 onward
        // are dropped before page 3's rows are added, and with pageIdx 1 every row is dropped. The
        // min keeps the start index inside a shorter list.
        JSONObject jsonObject = JSON.parseObject(data);
        // With pageSize 15, a reply of 9 rows sets nomore, while a reply of exactly 15 allows one
        // more request, which may come back empty.
        if (jsonObject.getIntValue("listnum") < pageSize) {
            nomore = true;
        } else {
            nomore = false;
        }
        // Page 1 replaces the list; later pages append. Rows of this page already shown (a cached
        // reply comes before the server's) are replaced.
        list.subList(Math.min(list.size(), (pageIdx - 1) * pageSize), list.size()).clear();
        // searchlist can arrive as an empty string; nothing is added then, and an empty list leads
        // to the no-data footer text.
        if (!"".equals(jsonObject.getString("searchlist")))
            list.addAll(jsonObject.getJSONArray("searchlist").toJavaList(ListItemBean.class));

        // Footer text is chosen in this order: an empty list shows no data, then nomore shows no
        // more data, and otherwise it shows loading.
        adapter.notifyDataSetChanged();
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
