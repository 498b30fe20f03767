/*
 * Hosts two ShuchengPageFragment pages, for "boy" and "girl", in a ViewPager. onViewCreated
 * registers with EventBus and then calls initData; getData builds the page list, the adapter and
 * the page listener. When the user turns a page, a SwitchTabEvent is posted and the page's
 * initData is called. A sticky SwitchPageEvent for SHUCHENG turns the pager to the position it
 * carries. mFragments is null until getData runs, and the event handler checks for this.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.os.Bundle;
import android.util.Log;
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

public class ShuchengFragment extends BaseFragment {
    public static String TAG = "ShuchengFragment";

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * A page's index in this list is its pager position: 0 is "boy" and 1 is "girl".
     */
    List<BaseFragment> mFragments;

    public static ShuchengFragment newInstance() {
        return new ShuchengFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.nav_fragment_shucheng, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard keeps a recreated view from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    @Override
    public void getData() {
        mFragments = new ArrayList<>();
        mFragments.add(ShuchengPageFragment.newInstance("boy"));
        mFragments.add(ShuchengPageFragment.newInstance("girl"));

        // Uses the child fragment manager because the pages are nested inside this fragment.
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

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Announces the new position to other subscribers, then lets the selected page
                // load its own data.
                EventBus.getDefault().post(new SwitchTabEvent(NavigationPage.SHUCHENG, position));
                mFragments.get(position).initData();
                Log.e(TAG, "====onPageSelected====" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        Log.e(TAG, "====getData====" + dataInited);
    }

    /**
     * Being sticky, the last SwitchPageEvent is delivered right at registration in onViewCreated,
     * and it is skipped by the null check if the pages are not built yet.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchPageEvent event) {
        if(event.page == NavigationPage.SHUCHENG){
            //更换频道
            if(mFragments != null){
                // The position is used as an index into mFragments, so it must be 0 or 1.
                viewPager.setCurrentItem(event.currentPosition);
                mFragments.get(event.currentPosition).initData();
            }
        }
    }
}
