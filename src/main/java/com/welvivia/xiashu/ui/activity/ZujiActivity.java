/*
 * Tabbed screen with two fragments, one for comments and one for posts, both created for the
 * current user's id taken from Api. The tab titles come from the static array, in the same order
 * as the fragments.
 */
package com.welvivia.xiashu.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.ui.base.BaseTabActivity;
import com.welvivia.xiashu.ui.fragmet.PersonalCommentFragment;
import com.welvivia.xiashu.ui.fragmet.PersonalPostFragment;

import java.util.ArrayList;
import java.util.List;

public class ZujiActivity extends BaseTabActivity {
    List<BaseFragment> fragmentList;

    static final String[] titles = new String[]{"我的评论", "我的贴子"};

    public void initView() {
        fragmentList = new ArrayList<>();
        String uid = Api.getInstance().getStrUID();
        fragmentList.add(PersonalCommentFragment.newInstance(uid));
        fragmentList.add(PersonalPostFragment.newInstance(uid));
        // setData pairs fragments with titles by index, so the two must keep the same length and
        // order.
        setData(fragmentList,titles);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_tab_activity);
        setActionBarTitle("我的足迹");
        ButterKnife.bind(this);
        initView();
    }
}
