package com.welvivia.xiashu.ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.welvivia.xiashu.R;

import java.util.List;

/**
 * A screen of tabs, one fragment a tab, in R.layout.base_tab_activity.
 */
public class BaseTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_tab_activity);
    }

    /**
     * Shows the fragments as pages with the titles as their tabs (one title per fragment, same
     * order).
     */
    public void setData(List<BaseFragment> fragments, String[] titles) {
        ViewPager viewPager = findViewById(R.id.viewPager);
        SlidingTabLayout slidingTab = findViewById(R.id.slidingTab);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        slidingTab.setViewPager(viewPager, titles);
    }
}
