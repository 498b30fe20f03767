/*
 * Hosts the booklist screen: a sliding tab bar over a ViewPager with one ShudanListPageFragment
 * per list kind, plus a floating button offering to create a booklist or open the user's own.
 * getData, called from onViewCreated, pairs pageTitles and pageTypes by index to build the pages,
 * then wires the pager and tabs. Selecting a page calls that page's initData when it is attached.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.ui.activity.MyShudanActivity;
import com.welvivia.xiashu.ui.activity.ShudanEditorActivity;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShudanFragment extends BaseFragment {
    private static final String ARG_TITLE = "title";

    private String title;

    View view;
    @BindView(R.id.slidingTab)
    SlidingTabLayout slidingTab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    /**
     * The title travels in the arguments so it is restored with the fragment.
     */
    public static ShudanFragment newInstance(String title) {
        ShudanFragment fragment = new ShudanFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public ShudanFragment() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shudan, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getData();
    }

    @Override
    public void getData() {
        // Each call builds new page fragments, a new adapter over them, and another page listener.
        mFragments = new ArrayList<>();
        for (int i = 0; i < pageTitles.length; i++) {
            // pageTitles[i] and pageTypes[i] are read by the same index up to pageTitles.length,
            // so pageTypes needs at least as many entries.
            mFragments.add(ShudanListPageFragment.newInstance(pageTitles[i], pageTypes[i]));
        }
        // Keeps every page alive (4 with the arrays below), so switching tabs does not destroy
        // their views.
        viewPager.setOffscreenPageLimit(mFragments.size());
        // Uses the child fragment manager because the pages belong to this fragment, not to the
        // activity.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        // Called after setAdapter so the tab bar can read the pager's pages; the titles label the
        // tabs in the same order.
        slidingTab.setViewPager(viewPager, pageTitles);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // isAdded skips a page that is not yet attached to the child manager.
                if (mFragments.get(position).isAdded()) {
                    mFragments.get(position).initData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    List<ShudanListPageFragment> mFragments;
    /**
     * Tab labels and the list type sent for each page, matched by index: the first label goes with
     * "newlist", and so on.
     */
    String[] pageTitles = {"最新发布", "本周最热", "最多收藏", "小编推荐"};
    String[] pageTypes = {"newlist", "weeklist", "marklist", "votelist"};

    @OnClick(R.id.floatBtn)
    public void onclick(View view) {
        if (view.getId() == R.id.floatBtn) {
            showAction();
        }
    }

    public void showAction() {
        final String[] actions = {"创建书单", "我的书单"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setItems(actions, (dialogInterface, i) -> {
            // A UID of 0 is treated as not logged in, and both actions then stop at a toast.
            if (Api.getInstance().getUID() == 0) {
                ToastUtils.show("请先登录");
                return;
            }
            // The chosen action's label is shown as a toast before its screen opens.
            ToastUtils.show(actions[i]);
            switch (i) {
                case 0:
                    startActivity(new Intent(getContext(), ShudanEditorActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(getContext(), MyShudanActivity.class));
                    break;
            }
        });
        dialog.show();
    }
}
