/*
 * Rankings tab made of two views in one layout: a RecyclerView of ranking sites and a FrameLayout
 * that hosts a ShudanFragment. onViewCreated builds the site rows from four parallel static
 * arrays, wires a tap to open PaihangActivity with that site as JSON, and registers the fragment
 * on the default EventBus. A SwitchPageEvent for the PAIHANG page then drives showPage. showPage
 * creates the book-list child the first time position 1 is shown and switches which of the two
 * views is visible.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.NavigationPage;
import com.welvivia.xiashu.event.SwitchPageEvent;
import com.welvivia.xiashu.model.bean.NovelSiteBean;
import com.welvivia.xiashu.ui.activity.PaihangActivity;
import com.welvivia.xiashu.ui.adapter.PaihangSiteAdapter;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.ui.widget.MyDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The rankings tab: the ranking sites (position 0, "榜单"; a tap opens the site's lists) and the
 * book lists (position 1, "书单"), made when first shown.
 */
public class PaihangFragment extends BaseFragment {

    RecyclerView recyclerView;
    FrameLayout frameLayout;

    /**
     * Parallel arrays: entry i of each describes the same site. The build loop runs to
     * siteKeys.length, so the other three arrays need at least that many entries, in the same
     * order.
     */
    static final String[] siteNames = {"本站书库", "网络共享"};
    static final String[] siteKeys = {"bookapp", "share"};
    static final int[] siteIcons = {R.drawable.site_bookapp, R.drawable.site_share};
    static final String[] siteDescs = {"本站书库的热门榜单", "书友共享书源的热门榜单"};

    List<NovelSiteBean> sites;
    /**
     * Stays null until position 1 is first shown; it is kept so later switches reuse the same
     * child fragment instead of committing a new one.
     */
    ShudanFragment shudanFragment;

    public static PaihangFragment newInstance() {
        return new PaihangFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nav_fragment_paihang, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        frameLayout = view.findViewById(R.id.frameLayout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sites = new ArrayList<>();
        // With the two keys here this makes two NovelSiteBean rows, in array order.
        for (int i = 0; i < siteKeys.length; i++) {
            NovelSiteBean site = new NovelSiteBean();
            site.name = siteNames[i];
            site.sitekey = siteKeys[i];
            site.icon = siteIcons[i];
            site.desc = siteDescs[i];
            sites.add(site);
        }
        PaihangSiteAdapter adapter = new PaihangSiteAdapter(sites);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, v, i) -> {
            Intent intent = new Intent(getContext(), PaihangActivity.class);
            // The whole site is serialised with fastjson under "site", so PaihangActivity receives
            // name, key, icon and description in one extra.
            intent.putExtra("site", JSON.toJSONString(sites.get(i)));
            startActivity(intent);
        });
        // The check stops a second registration when the view is created again while this instance
        // is still subscribed; EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void showPage(int position) {
        // Example: the first showPage(1) creates ShudanFragment("书单") and commits it into
        // frameLayout, while later calls with 1 only change visibility. showPage(0) never creates
        // it.
        if (position == 1 && shudanFragment == null) {
            shudanFragment = ShudanFragment.newInstance("书单");
            getChildFragmentManager().beginTransaction().replace(R.id.frameLayout, shudanFragment).commit();
        }
        // Position 0 shows the sites and position 1 the frame; any other value hides both views.
        recyclerView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        frameLayout.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * MAIN delivery puts the call on the UI thread, which showPage needs because it changes views
     * and commits a fragment transaction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchPageEvent event) {
        // Events for other navigation pages are ignored; currentPosition is passed on as the
        // position for showPage.
        if (event.page == NavigationPage.PAIHANG) {
            showPage(event.currentPosition);
        }
    }
}
