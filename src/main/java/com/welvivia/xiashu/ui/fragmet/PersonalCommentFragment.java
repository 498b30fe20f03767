/*
 * Pages through one user's book comments for the uid given in the arguments, using Api.getMypl.
 * pageIdx, nomore and list are shared by the refresh listener, the scroll listener and setData. A
 * pull resets pageIdx to 1, and reaching the bottom increments it before calling getData. setData
 * clears list only for page 1, appends the parsed rows, derives nomore from listnum and picks the
 * footer text passed to loadDataComplate. Tapping the book block opens the book's details; any
 * other clickable child opens the book's comments.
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rd.draw.data.Orientation;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.MyplResp;
import com.welvivia.xiashu.ui.activity.BookCommentActivity;
import com.welvivia.xiashu.ui.activity.BookDetailActivity;
import com.welvivia.xiashu.ui.adapter.PersonalCommentAdapter;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.ui.widget.MyDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one user's book comments, 30 per page ({"listnum":n,"mypl":[...]}), with pull-to-refresh
 * and the next page on reaching the bottom. The book block opens the book, the comment text the
 * book's comments.
 */
public class PersonalCommentFragment extends BaseFragment {
    private static final String ARG_UID = "uid";

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Default uid when no argument is given.
     */
    String uid = "0";
    /**
     * Page number sent to getMypl; page 1 is the only one that clears list in setData.
     */
    int pageIdx = 1;
    /**
     * Full page size, compared with listnum in setData and with the list size in the scroll check.
     */
    final int pageSize = 30;
    /**
     * Starts true, so no further page is asked for until a response reports a full page.
     */
    boolean nomore = true;
    PersonalCommentAdapter adapter;
    List<MyplResp> list;

    public static PersonalCommentFragment newInstance(String uid) {
        PersonalCommentFragment fragment = new PersonalCommentFragment();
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
        View view = inflater.inflate(R.layout.base_list_page, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Resetting to page 1 before loading makes setData replace the old rows instead of
            // appending to them.
            pageIdx = 1;
            getData();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getContext(), Orientation.VERTICAL, R.color.dividingBg, 10));
        list = new ArrayList<>();
        adapter = new PersonalCommentAdapter(getContext(), list);
        // listfooter is inherited from BaseFragment and is attached as the list's footer.
        adapter.setFooterView(listfooter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Asks for the next page only at the bottom, when the last reply did not mark the
                // end and at least one full page is shown. Example: page 1 with listnum 30 leaves
                // nomore false and 30 rows, so scrolling to the end requests page 2.
                if (!recyclerView.canScrollVertically(1) && !nomore && list.size() >= pageSize) {
                    pageIdx++;
                    getData();
                }
            }
        });
        adapter.setOnItemChildClickListener((baseQuickAdapter, v, i) -> {
            MyplResp resp = list.get(i);
            Intent intent;
            // bookInfoLayout opens the book; every other child view wired to this listener falls
            // through to the comments screen.
            if (v.getId() == R.id.bookInfoLayout) {
                intent = new Intent(getContext(), BookDetailActivity.class);
                intent.putExtra("bookId", resp.id);
                intent.putExtra("lastTime", resp.lastupdate);
            } else {
                intent = new Intent(getContext(), BookCommentActivity.class);
                intent.putExtra("bookId", resp.id);
                // The comments screen gets reviews and the book name along with the id.
                intent.putExtra("reviews", resp.reviews);
                intent.putExtra("bookName", resp.name);
            }
            startActivity(intent);
        });
        getData();
    }

    @Override
    public void getData() {
        Api.getInstance().getMypl(uid, pageIdx, new MySimpleCallBack<String>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Stops the refresh indicator once the request completes, for pulls and
                // scroll-triggered loads alike.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String s) {
                setData(s);
            }
        });
    }

    public void setData(String s) {
        JSONObject jsonObject = JSON.parseObject(s);
        // Example: listnum 30 keeps paging and listnum 12 sets nomore. getIntValue reads a missing
        // listnum as 0, which also sets nomore.
        nomore = jsonObject.getIntValue("listnum") < pageSize;
        // Page 1 replaces the rows; later pages append to them.
        if (pageIdx == 1) {
            list.clear();
        }
        JSONArray jsonArray = jsonObject.getJSONArray("mypl");
        // A reply without "mypl" adds no rows but still updates nomore and the footer.
        if (jsonArray != null) {
            list.addAll(jsonArray.toJavaList(MyplResp.class));
        }
        adapter.notifyDataSetChanged();
        // Footer text follows the state: no rows at all, end reached, or more pages to come.
        if (list.size() == 0) {
            loadDataComplate("-暂无数据-");
        } else if (nomore) {
            loadDataComplate("-没有更多数据了-");
        } else {
            loadDataComplate("正在加载中...");
        }
    }
}
