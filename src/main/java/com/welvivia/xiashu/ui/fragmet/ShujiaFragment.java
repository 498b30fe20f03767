/*
 * Hosts the shelf screen's two pages in a ViewPager and keeps them in step with other screens
 * through the default EventBus. Swiping to a page posts a SwitchTabEvent for SHUJIA with that
 * page's position. A SwitchPageEvent for SHUJIA moves the pager, once getData has built the pages.
 * The fragment registers on the bus when its view is created.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.NavigationPage;
import com.welvivia.xiashu.event.SwitchPageEvent;
import com.welvivia.xiashu.event.SwitchTabEvent;
import com.welvivia.xiashu.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The shelf tab: reading history (position 0, "历史") and the bookshelf (position 1, "书架"),
 * which is shown first.
 */
public class ShujiaFragment extends BaseFragment {

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    List<BaseFragment> mFragments;

    public static ShujiaFragment newInstance() {
        return new ShujiaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nav_fragment_shujia, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check stops a re-created view from registering the same fragment twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    @Override
    public void getData() {
        // Positions match the segment titles of the main screen: 0 历史, 1 书架.
        mFragments = new ArrayList<>();
        mFragments.add(HistoryPageFragment.newInstance());
        mFragments.add(ShujiaPageFragment.newInstance());
        // A limit equal to the page count keeps both pages alive while the other one is shown.
        viewPager.setOffscreenPageLimit(mFragments.size());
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
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                EventBus.getDefault().post(new SwitchTabEvent(NavigationPage.SHUJIA, position));
            }
        });
        // The listener is already added at this point, so the opening move to the bookshelf also
        // posts a SwitchTabEvent with position 1.
        viewPager.setCurrentItem(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchPageEvent event) {
        // mFragments stays null until getData has run, so an earlier SwitchPageEvent is ignored.
        // Once the pages exist, currentPosition 0 shows history and 1 the bookshelf.
        if (event.page == NavigationPage.SHUJIA && mFragments != null) {
            viewPager.setCurrentItem(event.currentPosition);
        }
    }
}
