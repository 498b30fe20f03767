/*
 * Shows the user's booklists in two tabs. The "已发布" tab lists published lists (TYPE_FABU) and the
 * "已收藏" tab lists collected ones (TYPE_SHOUCANG). Both fragments and titles are passed to
 * BaseTabActivity.setData.
 */
package com.welvivia.xiashu.ui.activity;

import android.os.Bundle;

import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.ui.base.BaseTabActivity;
import com.welvivia.xiashu.ui.fragmet.MyShudanListPageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的书单
 */
public class MyShudanActivity extends BaseTabActivity {

    private static final String TAG = "FileSystemActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("我的书单");
        // Titles are matched to fragments by position, so the two lists must be in the same order
        // and of the same length.
        String[] titles = { "已发布", "已收藏" };
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(MyShudanListPageFragment.newInstance(MyShudanListPageFragment.TYPE_FABU));
        fragments.add(MyShudanListPageFragment.newInstance(MyShudanListPageFragment.TYPE_SHOUCANG));
        setData(fragments, titles);
    }

}
