/*
 * Shows a paged list of books for a boy or girl category set, with filters, loaded through
 * Api.getShuku, and opens a detail screen when a row is tapped. onCreate reads the gender extra,
 * inflates the filter header and hands it to FilterHeaderHolder with this activity as the
 * listener. It then binds the views and calls initView, which builds the request, adapter and
 * listeners and makes the first getData call. Each getData sends req with pageIdx, and on success
 * setData merges the page into list and computes lastPage. pageIdx, lastPage and loading are
 * shared by the scroll listener, the refresh listener, onFilter and both callbacks.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.ListItemBean;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.FilterItem;
import com.welvivia.xiashu.model.resp.ShukuReq;
import com.welvivia.xiashu.model.resp.ShukuResp;
import com.welvivia.xiashu.ui.adapter.CateBookAdapter;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.ui.fragmet.FilterHeaderHolder;
import com.welvivia.xiashu.ui.widget.IconFontTextView;
import com.welvivia.xiashu.ui.widget.MyDividerItemDecoration;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class BookFilteractivity extends BaseActivity implements FilterHeaderHolder.FilterListener {

	@BindView(R.id.filterIcon) IconFontTextView filterIcon;
	@BindView(R.id.actionbarLayout) RelativeLayout actionbarLayout;
	@BindView(R.id.filterVal) LinearLayout filterVal;
	@BindView(R.id.filterValText) TextView filterValText;
	@BindView(R.id.recyclerView) RecyclerView recyclerView;
	@BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Inflated only when the intent carries extras; otherwise it stays null when passed to
	 * FilterHeaderHolder and the adapter.
	 */
	View headerView;

	List<ListItemBean> list;
	CateBookAdapter adapter;
	/**
	 * Sent with every request; initView sets name to "nv" for the girl set, and onFilter
	 * overwrites four of its fields.
	 */
	ShukuReq req;
	ShukuResp resp;
	/**
	 * Any value other than "boy" selects the girl styling, including the empty default left when
	 * the intent has no extras.
	 */
	String gender = "";
	/**
	 * One-based number of the page most recently requested.
	 */
	int pageIdx = 1;
	/**
	 * Starts at 1, so the scroll listener asks for no further page until the first reply sets the
	 * real count.
	 */
	int lastPage = 1;
	/**
	 * Set only before a scroll-triggered load and cleared in both callbacks; refresh and filter
	 * loads leave it false.
	 */
	boolean loading = false;

	public void initView() {
		// Pull-to-refresh goes back to page 1, so setData replaces the rows instead of appending
		// them.
		swipeRefreshLayout.setOnRefreshListener(() -> {
			pageIdx = 1;
			getData();
		});
		req = new ShukuReq();
		if ("boy".equals(gender)) {
			setActionBarTitle("男频分类");
			getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
		} else {
			setActionBarTitle("女频分类");
			actionbarLayout.setBackgroundResource(R.color.girl);
			getWindow().setStatusBarColor(getResources().getColor(R.color.girl));
			req.name = "nv";
			filterIcon.setTextColor(getResources().getColor(R.color.girl));
		}
		list = new ArrayList<>();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new MyDividerItemDecoration(this));

		adapter = new CateBookAdapter(this, list);
		adapter.setHeaderView(headerView);
		adapter.addFooterView(listfooter);
		recyclerView.setAdapter(adapter);

		adapter.setOnItemClickListener((adapter, view, position) -> {
			Intent intent = new Intent(this, BookDetailActivity.class);
			intent.putExtra("bookId", list.get(position).novel.id);
			intent.putExtra("lastTime", list.get(position).last.time);
			startActivity(intent);
		});

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				// Row 0 is at the top while the list is scrolled up, so the filter summary bar
				// hides there and appears once the list scrolls past it.
				if (layoutManager!=null && layoutManager.findFirstVisibleItemPosition()==0) {
					filterVal.setVisibility(View.GONE);
				}else {
					filterVal.setVisibility(View.VISIBLE);
				}

				// Reaching the bottom requests the next page unless pageIdx has already reached
				// lastPage or a page is still loading.
				if (!recyclerView.canScrollVertically(1) && !loading) {
					if (lastPage  <= pageIdx)
						return ;
					// pageIdx advances before the request so that getData sends the new page
					// number and setData places its rows after the earlier pages.
					pageIdx++;
					loading = true;
					getData();
				}
			}
		});
		// Loads page 1 with the request built above.
		getData();
	}

	@OnClick({R.id.filterVal})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.filterVal:
				// The filter header sits at the top, so tapping the summary bar scrolls back to
				// it.
				recyclerView.smoothScrollToPosition(0);
				break;
		}
	}

	public void getData() {
		Api.getInstance().getShuku(req, pageIdx, new SimpleCallBack<String>() {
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
			public void onSuccess(String s) {
				swipeRefreshLayout.setRefreshing(false);
				loading = false;
				setData(s);
			}
		});
	}

	public void setData(String s) {

		// tophot holds the page's rows, the page size and the total count used below.
		resp = JSON.parseObject(s,ShukuResp.class);
		// Page 1 replaces the list, as on pull-to-refresh or a new filter; later pages append. Rows
		// of this page already shown (a cached reply comes before the server's) are replaced.
		list.subList(Math.min(list.size(), (pageIdx - 1) * resp.tophot.pagesize), list.size()).clear();
		list.addAll(resp.tophot.list);
		adapter.notifyDataSetChanged();

		// For example, totalnum 45 and pagesize 20 give lastPage 3, and totalnum 40 gives 2. A
		// pagesize of 0 throws ArithmeticException.
		lastPage = (resp.tophot.totalnum + resp.tophot.pagesize - 1) / resp.tophot.pagesize;
		// The footer text reports an empty result, the last page, or more pages still to load.
		if (list.size() == 0) {
			loadDataComplate("-暂无数据-");
		} else if (lastPage <= pageIdx){
			loadDataComplate("-没有更多数据了-");
		} else {
			loadDataComplate("正在加载中...");
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookfilter);

		// Without extras, gender stays empty and headerView stays null.
		if (getIntent().getExtras() != null) {
			gender = getIntent().getExtras().getString("gender", "boy");
			headerView = LayoutInflater.from(this).inflate(R.layout.view_filter_header, null);
		}

		new FilterHeaderHolder(this, headerView, gender, this);
		// Binding must come before initView, which uses the bound views.
		ButterKnife.bind(this);
		initView();
	}

	/**
	 * Expects at least four entries, in the order name, size, status, type; a shorter array throws
	 * ArrayIndexOutOfBoundsException. The summary joins their display names with 、.
	 */
	@Override public void onFilter(FilterItem[] filters) {
		recyclerView.scrollToPosition(0);
		filterValText.setText(String.format("%s、%s、%s、%s", filters[0].name, filters[1].name, filters[2].name, filters[3].name));
		req.name = filters[0].key;
		req.size = filters[1].key;
		req.status = filters[2].key;
		req.type = filters[3].key;
		// Restarting at page 1 makes setData replace the old results with the filtered ones.
		pageIdx = 1;
		getData();
	}
}
