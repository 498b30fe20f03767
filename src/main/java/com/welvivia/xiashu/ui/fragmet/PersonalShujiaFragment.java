/*
 * Shows a user's bookshelf in a three-column pull-to-refresh grid, thirty books per page.
 * initView, run from onViewCreated, wires refresh, paging at the bottom of the grid, taps and long
 * presses, then loads page 1. getData cancels any request in flight, asks for the uid's marks at
 * pageIdx, and maps each mark into a ShujiaBookBean added to the list the adapter shows. A tap on
 * an item or on its bookPic child opens the book's detail, and a long press opens an action dialog
 * for that book.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.ShujiaItemBean;
import com.welvivia.xiashu.model.resp.ShujiaResp;
import com.welvivia.xiashu.ui.activity.BookDetailActivity;
import com.welvivia.xiashu.ui.activity.ShujiaActionDialog;
import com.welvivia.xiashu.ui.adapter.ShujiaAdapter;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PersonalShujiaFragment extends BaseFragment {
    private static final String ARG_UID = "uid";

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    ShujiaAdapter adapter;
    List<ShujiaBookBean> list;
    /**
     * Stays empty when no argument was given, and is then sent as it is to getMark.
     */
    String uid = "";
    int pageIdx = 1;
    /**
     * Also the threshold for nomore: a reply with fewer than 30 marks ends paging.
     */
    int pageSize = 30;
    /**
     * Starts true so scrolling asks for nothing before the first reply sets it.
     */
    boolean nomore = true;
    /**
     * True while a next page is asked for, so further scroll callbacks at the bottom wait for it.
     */
    boolean loading = false;
    /**
     * The request in flight; the next one (a pull-to-refresh or the next page) cancels it, so a
     * late reply cannot land in the list the next one fills.
     */
    Disposable request;

    View view;
    private Dialog actionSheetDialog;

    public PersonalShujiaFragment() {
    }

    public static PersonalShujiaFragment newInstance(String uid) {
        PersonalShujiaFragment fragment = new PersonalShujiaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            uid = getArguments().getString(ARG_UID, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // fragment_shujia_shujia must contain refreshLayout and recyclerView, or bind throws.
        view = inflater.inflate(R.layout.fragment_shujia_shujia, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView() {
        // Refresh restarts at page 1, so the shelf is cleared when the reply lands.
        refreshLayout.setOnRefreshListener(() -> {
            pageIdx = 1;
            getData();
        });

        list = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter shares this list object; all later changes happen in place and are shown by
        // notifyDataSetChanged.
        adapter = new ShujiaAdapter(list, getContext(), true);
        recyclerView.setAdapter(adapter);

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same four conditions as the post list: the bottom is reached, the last page was
                // full, at least one full page is shown, and nothing is in flight.
                if (!recyclerView.canScrollVertically(1) && !nomore && !loading && list.size() >= pageSize) {
                    pageIdx++;
                    loading = true;
                    getData();
                }
            }
        });

        // A click on the bookPic child and a click on the whole item open the same detail screen
        // with the same extras.
        adapter.setOnItemChildClickListener((adapter, v, position) -> {
            if (v.getId() == R.id.bookPic) {
                Intent intent = new Intent(getContext(), BookDetailActivity.class);
                ShujiaBookBean cur = list.get(position);
                intent.putExtra("bookId", cur.get_id());
                intent.putExtra("lastTime", cur.getLastUpdate());
                startActivity(intent);
            }
        });

        adapter.setOnItemClickListener((baseQuickAdapter, v, position) -> {
            Intent intent = new Intent(getContext(), BookDetailActivity.class);
            ShujiaBookBean cur = list.get(position);
            intent.putExtra("bookId", cur.get_id());
            intent.putExtra("lastTime", cur.getLastUpdate());
            startActivity(intent);
        });

        adapter.setOnItemLongClickListener((baseQuickAdapter, v, position) -> {
            // The dialog gets the book and no position, as it is not on the own shelf's list. Only
            // the most recent dialog is kept in actionSheetDialog.
            actionSheetDialog = new ShujiaActionDialog(getContext(), list.get(position), -1);
            actionSheetDialog.show();
            return true;
        });

        // First load; pageIdx keeps its field value here, which is 1 on a new fragment.
        getData();
    }

    @Override
    public void getData() {
        // A later page goes in after the books shown when it is asked for.
        int from = list.size();
        Api.getInstance().cancelRequest(request);
        request = Api.getInstance().getMark(uid, pageIdx, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                refreshLayout.setRefreshing(false);
                loading = false;
                // The same page is asked for again at the next scroll.
                if (pageIdx > 1) pageIdx--;
            }

            @Override
            public void onSuccess(String t) {
                loading = false;
                // A reply that parses to null or has no marklist only stops the refresh spinner;
                // the list, nomore and the footer stay as they were.
                ShujiaResp shujiaResp = JSON.parseObject(t, ShujiaResp.class);
                List<ShujiaBookBean> books = new ArrayList<>();
                if (shujiaResp != null && shujiaResp.marklist != null) {
                    // Reading novel, author and last assumes every mark carries all three.
                    for (int i = 0; i < shujiaResp.marklist.size(); i++) {
                        ShujiaItemBean mark = shujiaResp.marklist.get(i);
                        ShujiaBookBean book = new ShujiaBookBean();
                        book.set_id(mark.novel.id);
                        book.setTitle(mark.novel.name);
                        book.setAuthor(mark.author.name);
                        book.setCover(mark.novel.cover);
                        book.setLastChapter(mark.last.name);
                        book.setHasnew(mark.hasnew);
                        book.setLastChapter(mark.last.name);
                        book.setLastChapterId(mark.last.id);
                        // nextid is stored as its decimal string.
                        book.setNexturl(String.valueOf(mark.nextid));
                        book.setReaded(mark.readed);
                        book.setLastUpdate(mark.lastupdate);
                        // Books built from the server reply are marked as not local.
                        book.setIsLocal(false);
                        books.add(book);
                    }
                    // Example: 30 marks leave nomore false; 12 marks set it, so the footer says
                    // there is no more.
                    nomore = shujiaResp.marklist.size() < pageSize;
                    // Page 1 replaces the shelf; later pages append. A second delivery of a later page
                    // (the cached reply, then the server's) replaces the first.
                    if(pageIdx == 1) {
                        list.clear();
                    } else {
                        // Example: with 30 books shown, page 2 is asked for with from at 30; each
                        // delivery first clears index 30 onward, which is nothing the first time,
                        // then appends, so a second delivery of 30 books leaves 60 rather than 90.
                        list.subList(from, list.size()).clear();
                    }
                    list.addAll(books);
                    adapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        loadDataComplate("-暂无数据-");
                    } else if (nomore) {
                        loadDataComplate("-没有更多数据了-");
                    } else {
                        loadDataComplate("正在加载中...");
                    }
                    refreshLayout.setRefreshing(false);
                }
                else{
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
