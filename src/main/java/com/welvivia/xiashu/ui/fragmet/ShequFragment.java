/*
 * Community tab: a ViewPager over two page views inflated in onCreateView, each a base_list_page
 * with its own refresh layout and list. The latest-threads page shares pageIdx and nomore among
 * its refresh and scroll listeners, getData and setLastData. setLastData takes [img] tags out of
 * each thread's text, keeps the first image as a preview, then replaces or extends lastList. The
 * boards page reloads in full through getBBS. Swipes go out as SwitchTabEvent; incoming
 * SwitchPageEvent for SHEQU moves the pager, and ShequEvent 11 reloads page 1.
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rd.draw.data.Orientation;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.NavigationPage;
import com.welvivia.xiashu.event.ShequEvent;
import com.welvivia.xiashu.event.SwitchPageEvent;
import com.welvivia.xiashu.event.SwitchTabEvent;
import com.welvivia.xiashu.model.bean.BBSListBean;
import com.welvivia.xiashu.model.bean.BBSPostBean;
import com.welvivia.xiashu.model.bean.PostListBean;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.ui.activity.PostActivity;
import com.welvivia.xiashu.ui.activity.PostListActivity;
import com.welvivia.xiashu.ui.adapter.BBSLastAdapter;
import com.welvivia.xiashu.ui.adapter.BBSListAdapter;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.ui.widget.MyDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The community tab: the latest threads of all boards (position 0, "新帖", 20 a page, as
 * {"bbslast":{"list":[...]}}) and the boards (position 1, "分类", as {"bbs":{"list":[...]}}). A
 * thread opens the thread, a board its thread list.
 */
public class ShequFragment extends BaseFragment {

    ViewPager viewPager;

    /**
     * Both page views are made once per onCreateView and reused; the PagerAdapter attaches and
     * detaches these same views rather than inflating new ones.
     */
    View[] pages = new View[2];
    SwipeRefreshLayout lastRefresh, bbsRefresh;
    BBSLastAdapter lastAdapter;
    BBSListAdapter bbsAdapter;
    /**
     * The adapters hold these same list objects, so they are refilled in place and never
     * reassigned.
     */
    List<BBSPostBean> lastList = new ArrayList<>();
    List<BBSListBean> bbsList = new ArrayList<>();
    int pageIdx = 1;
    final int pageSize = 20;
    /**
     * Starts true so no page 2 is asked for before the first response.
     */
    boolean nomore = true;

    public static ShequFragment newInstance() {
        return new ShequFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only the viewPager of this layout is used here.
        View view = inflater.inflate(R.layout.nav_fragment_shujia, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        // Inflated with viewPager as parent only for layout params and not attached, because
        // instantiateItem adds them.
        pages[0] = inflater.inflate(R.layout.base_list_page, viewPager, false);
        pages[1] = inflater.inflate(R.layout.base_list_page, viewPager, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Both pages load at start, whichever one is visible.
        getData();
        getBBS();
    }

    public void initView() {
        lastRefresh = pages[0].findViewById(R.id.swipeRefreshLayout);
        lastRefresh.setOnRefreshListener(() -> {
            // Back to page 1 so setLastData clears the old threads instead of appending.
            pageIdx = 1;
            getData();
        });
        RecyclerView lastRecycler = pages[0].findViewById(R.id.recyclerView);
        lastRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        lastRecycler.addItemDecoration(new MyDividerItemDecoration(getContext(), Orientation.VERTICAL, R.color.dividingBg, 10));
        lastAdapter = new BBSLastAdapter(getContext(), lastList);
        // Only the latest-threads list has the inherited listfooter; the board list has no paging.
        lastAdapter.setFooterView(listfooter);
        lastRecycler.setAdapter(lastAdapter);
        lastAdapter.setOnItemClickListener((adapter, v, position) -> {
            BBSPostBean post = lastList.get(position);
            Intent intent = new Intent(getContext(), PostActivity.class);
            intent.putExtra("classId", post.classId);
            intent.putExtra("tId", post.id);
            // intentContent is the untouched text with its image tags, filled in setLastData,
            // while the content shown in the list has them removed.
            intent.putExtra("content", post.intentContent);
            startActivity(intent);
        });
        lastRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging here is gated by nomore alone; PersonalCommentFragment also requires a
                // full page in its list.
                if (!recyclerView.canScrollVertically(1) && !nomore) {
                    pageIdx++;
                    getData();
                }
            }
        });

        bbsRefresh = pages[1].findViewById(R.id.swipeRefreshLayout);
        // A pull reloads every board.
        bbsRefresh.setOnRefreshListener(this::getBBS);
        RecyclerView bbsRecycler = pages[1].findViewById(R.id.recyclerView);
        bbsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        bbsRecycler.addItemDecoration(new MyDividerItemDecoration(getContext()));
        bbsAdapter = new BBSListAdapter(getContext(), R.layout.view_item_bbs, bbsList);
        bbsRecycler.setAdapter(bbsAdapter);
        bbsAdapter.setOnItemClickListener((adapter, v, position) -> {
            Intent intent = new Intent(getContext(), PostListActivity.class);
            intent.putExtra("title", bbsList.get(position).name);
            intent.putExtra("id", bbsList.get(position).id);
            startActivity(intent);
        });

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as the key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view can be added only while it has no parent; destroyItem removes it so the
                // same view can be added again later.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reports the newly selected position out as the SHEQU tab's position.
                EventBus.getDefault().post(new SwitchTabEvent(NavigationPage.SHEQU, position));
            }
        });
    }

    /**
     * The latest threads, page pageIdx.
     */
    @Override
    public void getData() {
        Api.getInstance().getBBSlast("", pageIdx, pageSize, new MySimpleCallBack<String>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                lastRefresh.setRefreshing(false);
            }

            @Override
            public void onSuccess(String s) {
                setLastData(s);
            }
        });
    }

    public void setLastData(String s) {
        // A reply without "bbslast" or without its list gives an empty posts list, so page 1
        // empties lastList and nomore becomes true.
        PostListBean postList = JSON.parseObject(s).getObject("bbslast", PostListBean.class);
        List<BBSPostBean> posts = postList == null || postList.list == null ? new ArrayList<>() : postList.list;
        // The non-greedy .*? makes each [img]...[/img] pair a separate match. Example:
        // "a[img]x.jpg[/img]b[img]y.png[/img]" gives pic "x.jpg", raises picCount by 2 and leaves
        // content "ab". Since . does not match line breaks, a tag pair split across lines stays in
        // the text.
        final Pattern pattern = Pattern.compile("\\[img\\].*?\\[/img\\]");
        for (BBSPostBean post : posts) {
            // As on a board's list: the text keeps no image tags, the first image is the preview.
            post.intentContent = post.content;
            post.pic = "";
            // Matching runs over intentContent, the unchanged copy, while removals change content,
            // so the matcher's input never shifts.
            Matcher matcher = pattern.matcher(post.intentContent);
            while (matcher.find()) {
                // Only the first image becomes the preview; later ones are just counted.
                if ("".equals(post.pic)) {
                    post.pic = matcher.group(0).replace("[img]", "").replace("[/img]", "");
                }
                post.picCount++;
                // replace drops every occurrence of that exact tag text, so a repeated image is
                // gone from content after its first match.
                post.content = post.content.replace(matcher.group(0), "");
            }
        }
        if (pageIdx == 1) {
            lastList.clear();
        }
        lastList.addAll(posts);
        lastAdapter.notifyDataSetChanged();
        // Judged from this page's count: 20 threads may mean more pages, while 13 marks the end.
        nomore = posts.size() < pageSize;
        if (lastList.size() == 0) {
            loadDataComplate("-暂无数据-");
        } else if (nomore) {
            loadDataComplate("-没有更多数据了-");
        } else {
            loadDataComplate("正在加载中...");
        }
    }

    /**
     * The boards.
     */
    public void getBBS() {
        Api.getInstance().getBBS(new MySimpleCallBack<String>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                bbsRefresh.setRefreshing(false);
            }

            @Override
            public void onSuccess(String s) {
                JSONObject bbs = JSON.parseObject(s).getJSONObject("bbs");
                // The boards are cleared before the checks, so a reply without "bbs" or its list
                // leaves the page empty.
                bbsList.clear();
                if (bbs != null && bbs.getJSONArray("list") != null) {
                    bbsList.addAll(bbs.getJSONArray("list").toJavaList(BBSListBean.class));
                }
                bbsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchPageEvent event) {
        // MAIN delivery is needed because setCurrentItem changes the pager's views; other pages'
        // events are ignored.
        if (event.page == NavigationPage.SHEQU) {
            viewPager.setCurrentItem(event.currentPosition);
        }
    }

    /**
     * what 11: a thread was published; the latest threads are loaded anew.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShequEvent event) {
        // Other what values are ignored; resetting pageIdx makes the reload replace the list with
        // the first page.
        if (event.what == 11) {
            pageIdx = 1;
            getData();
        }
    }
}
