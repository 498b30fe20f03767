/*
 * Profile screen for a given user: an avatar, a "nickname [ID: uid]" line, and three swipeable
 * tabs whose pages are built for that uid. The intent extras uid, nickName and avatar supply the
 * data. onCreate reads the extras, sets the layout, binds views and then calls initView. initView
 * loads the avatar and pairs three fragments with tabTitles by index.
 */
package com.welvivia.xiashu.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.ui.fragmet.PersonalCommentFragment;
import com.welvivia.xiashu.ui.fragmet.PersonalPostFragment;
import com.welvivia.xiashu.ui.fragmet.PersonalShujiaFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonalActivity extends BaseActivity {

    @BindView(R.id.avatar)
    CircleImageView avatarView;
    @BindView(R.id.nickname)
    TextView nicknameView;
    @BindView(R.id.slidingTab)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    List<BaseFragment> fragmentList;
    static final String[] tabTitles = {"TA的书架", "TA的评论", "TA的帖子"};
    /**
     * Empty defaults, kept when there is no bundle or a key is absent, let startsWith and format
     * below run without null checks.
     */
    String uid = "", nickName = "", avatar = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString with a default returns "" when the key is missing, so a partial bundle
            // still leaves every field non-null.
            uid = bundle.getString("uid", "");

            nickName = bundle.getString("nickName", "");

            avatar = bundle.getString("avatar", "");
        }
        // The layout is set before bind so that the binding can find avatar, nickname, slidingTab
        // and viewPager.
        setContentView(R.layout.activity_personal);

        ButterKnife.bind(this);

        initView();
    }

    public void initView() {
        Log.e("===avatar===", "https://img.books-host.example" + avatar);
        // relative avatar paths are served from the image host
        if (!avatar.startsWith("http"))
            avatar = "https://img.books-host.example" + avatar;
        // For nickName "abc" and uid "42" this shows "abc [ID: 42]". With no extras it shows "
        // [ID: ]".
        nicknameView.setText(String.format("%s [ID: %s]", nickName, uid));

        // Glide loads the possibly prefixed avatar asynchronously into the circular view, using
        // the app-wide avatar options.
        Glide.with(this).load(avatar).apply(App.glide_options_avatar).into(avatarView);

        // The order here must match tabTitles: shelf, comments, posts at positions 0, 1 and 2.
        fragmentList = new ArrayList<>();
        fragmentList.add(PersonalShujiaFragment.newInstance(uid));
        fragmentList.add(PersonalCommentFragment.newInstance(uid));
        fragmentList.add(PersonalPostFragment.newInstance(uid));


        // The adapter hands back the prebuilt instances, so its page count always equals
        // fragmentList's size of three.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        // The tab layout takes its page count from the pager and labels each tab with tabTitles at
        // the same index.
        slidingTabLayout.setViewPager(viewPager, tabTitles);


    }
}
