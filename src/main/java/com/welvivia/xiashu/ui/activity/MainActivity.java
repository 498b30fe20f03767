/*
 * Hosts the app's main screen: five pages in a ViewPager kept in step with a bottom navigation bar
 * and a per-page segmented switch in the top bar, plus a side drawer, an update check with APK
 * download and install, and a permission gate in front of all of it. onCreate only binds views,
 * registers this activity on the default EventBus and calls checkPermissions. initView builds
 * everything once, and it runs either when every listed permission is already held or when the
 * permission callback reports granted ones. The pages talk to this activity through EventBus: it
 * posts SwitchPageEvent, SwitchTabEvent and SwitchLayoutManagerEvent, and it receives
 * SwitchTabEvent, SwitchNavigationEvent and BaseEvent on the main thread. The segments array,
 * navigationIdArr and the page order of mFragments share one index per page (0 to 4).
 * downloadDisposable and progressDialog are shared by downloadApk, its callback and the dialog's
 * cancel listener.
 */
package com.welvivia.xiashu.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.event.LayoutManagerType;
import com.welvivia.xiashu.event.NavigationPage;
import com.welvivia.xiashu.event.SwitchLayoutManagerEvent;
import com.welvivia.xiashu.event.SwitchNavigationEvent;
import com.welvivia.xiashu.event.SwitchPageEvent;
import com.welvivia.xiashu.event.SwitchTabEvent;
import com.welvivia.xiashu.model.bean.UserInfo;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.VersionResp;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.ui.fragmet.PaihangFragment;
import com.welvivia.xiashu.ui.fragmet.PersonalFragment;
import com.welvivia.xiashu.ui.fragmet.ShequFragment;
import com.welvivia.xiashu.ui.fragmet.ShuchengFragment;
import com.welvivia.xiashu.ui.fragmet.ShujiaFragment;
import com.welvivia.xiashu.ui.widget.IconFontTextView;
import com.welvivia.xiashu.utils.FileUtils;
import com.welvivia.xiashu.utils.SharedPreUtils;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Implements both EasyPermissions callback interfaces, so the result forwarded from
 * onRequestPermissionsResult reaches onPermissionsGranted or onPermissionsDenied, and the choice
 * made in a rationale dialog reaches onRationaleAccepted or onRationaleDenied.
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    private static final String TAG = "MultiDexApplication";
    @BindView(R.id.navigation)
    BottomNavigationView navigation;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.cacheSize)
    TextView cacheSizeTextView;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.drawerAvatar)
    CircleImageView drawerAvatar;
    @BindView(R.id.drawerNickname)
    TextView drawerNickname;
    @BindView(R.id.drawerVersionName)
    TextView drawerVersionName;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.segmentTabShujia)
    SegmentTabLayout segmentTabShujia;
    @BindView(R.id.segmentTabShucheng)
    SegmentTabLayout segmentTabShucheng;
    @BindView(R.id.segmentTabPaihang)
    SegmentTabLayout segmentTabPaihang;
    @BindView(R.id.segmentTabShequ)
    SegmentTabLayout segmentTabShequ;
    @BindView(R.id.segmentTabYonghu)
    SegmentTabLayout segmentTabYonghu;
    @BindView(R.id.actionMenu)
    IconFontTextView actionMenu;
    @BindView(R.id.actionSearch)
    IconFontTextView actionSearch;
    @BindView(R.id.actionPublishPost)
    MaterialButton actionPublishPost;
    @BindView(R.id.newmsg)
    IconFontTextView newmsg;
    @BindView(R.id.modeVal)
    TextView modeVal;

    /*
         权限类
     */
    String[] permissions = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE
    };
    /**
     * The same request code is used for the start-up request and for the request made from the
     * "导入本地TXT" menu item, so a grant from either one ends in onPermissionsGranted.
     */
    final int PERMISSION_CODE = 11;
    /**
     * Given to the app-settings dialog; onActivityResult matches it to check permissions again
     * when the user comes back from the system settings.
     */
    final int RC_SETTINGS_SCREEN = 22;
    String rationale_setting = "数据缓存需要存储权限,上传图片需要获取您的相机相册使用权限,请您开启权限";
    String rationale = "数据缓存需要存储权限,上传图片需要获取您的相机相册使用权限,请您允许授权";
    String type = "";
    String time = "";
    String bookid = "";

    /**
     * The index is the page position. onPageSelected and the SwitchNavigationEvent handler turn a
     * position into a menu id through this array, so a position outside 0 to 4 would throw.
     */
    final int[] navigationIdArr = {
            R.id.navigation_shujia,
            R.id.navigation_shucheng,
            R.id.navigation_paihang,
            R.id.navigation_shequ,
            R.id.navigation_yonghu
    };
    String[] segmentShujiaTitles = {"历史", "书架"};
    String[] segmentShuchengTitles = {"男生", "女生"};
    String[] segmentPaihangTitles = {"榜单", "书单"};
    String[] segmentShequTitles = {"新帖", "分类"};
    String[] segmentYonghuTitles = {"男生", "女生"};

    /**
     * Row i holds the two titles for segments[i]. The rows must stay in the same page order as
     * segments and mFragments.
     */
    String[][] segmentTitles = {
            segmentShujiaTitles,
            segmentShuchengTitles,
            segmentPaihangTitles,
            segmentShequTitles,
            segmentYonghuTitles
    };

    /**
     * Stays null until initFragment runs; initView treats a non-null list as "already built".
     */
    List<Fragment> mFragments;
    /**
     * Filled in initSwitcher in page order. Until then every slot is null, so changeActionBar and
     * the SwitchTabEvent handler may only run after initSwitcher.
     */
    SegmentTabLayout[] segments = new SegmentTabLayout[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // EventBus refuses to register the same subscriber twice, so the check keeps a second
        // registration of this instance from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Every view is bound at this point but stays empty until the permission flow reaches
        // initView.
        checkPermissions();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads the platform ANDROID_ID and stores it in shared preferences under "DeviceId". It
     * returns the same value, which initView does not use.
     */
    public String saveDeviceId() {
        String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("====DeviceId=====", android_id);
        SharedPreUtils.getInstance().putString("DeviceId", android_id);
        return android_id;
    }

    public void initView() {
        //每次授权都会回调,只加载一次
        if (mFragments != null) {
            return;
        }
        // The order matters here. initSwitcher has to fill segments before initFragment, because
        // initFragment calls changeActionBar(0), which reads every slot. The pager also needs its
        // adapter before the bottom navigation listener can switch pages.
        saveDeviceId();
        initDrawerLayout();
        initSwitcher();
        initFragment();
        initBottomNavigation();
        checkUpdate(this);
        drawerVersionName.setText(Api.getInstance().getVersionName(this));
        setUserData();
        getMsg();
        initJPush();
        //极光推送,设备注册,获取设备id
        Api.getInstance().putDeviceId(JPushInterface.getRegistrationID(this));
    }

    private void initJPush() {
        JPushInterface.init(getApplicationContext());
        Log.e("====JPushInterface=====", "relogin!");
    }

    public void initDrawerLayout() {
        // Only the open event does anything, so the theme label is refreshed each time the drawer
        // is shown.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Shows the current theme mode, which drawerYejian toggles.
                modeVal.setText(App.getModeVal());
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    private void showCacheSize() {
        // Measures the size of the app's cache directory and formats it for the drawer label. It
        // is called only after the cache has been cleared.
        String cacheSize = FileUtils.getFormatSize(FileUtils.getFolderSize(getCacheDir()));
        cacheSizeTextView.setText(cacheSize);
    }

    public void initFragment() {
        mFragments = new ArrayList<>();
        mFragments.add(ShujiaFragment.newInstance());
        mFragments.add(ShuchengFragment.newInstance());
        mFragments.add(PaihangFragment.newInstance());
        mFragments.add(ShequFragment.newInstance());
        mFragments.add(PersonalFragment.newInstance());
        // The limit equals the page count (5). Every page lies at most four positions from the
        // current one, so no page is torn down while the user swipes.
        viewPager.setOffscreenPageLimit(mFragments.size());
        // The adapter returns the instances already built in mFragments instead of creating new
        // ones. Position i must match navigationIdArr[i] and segments[i].
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the menu item runs the navigation listener, which calls setCurrentItem
                // with the page already showing. For page 0 it also posts the bookshelf reset
                // events, so a swipe to page 0 puts the bookshelf back on its second sub-page.
                navigation.setSelectedItemId(navigationIdArr[position]);
                changeActionBar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager does not call onPageSelected for the first page it shows, so the top bar for
        // page 0 is set up directly.
        changeActionBar(0);
    }

    public void initBottomNavigation() {
        navigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                // Each time the bookshelf item is selected, a page event and a tab event with
                // index 1 are posted before the switch to page 0. The page content and the "书架"
                // segment then show together.
                case R.id.navigation_shujia:
                    //重置书架状态
                    EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUJIA, 1));
                    EventBus.getDefault().post(new SwitchTabEvent(NavigationPage.SHUJIA, 1));
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_shucheng:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.navigation_paihang:
                    viewPager.setCurrentItem(2);
                    return true;
                case R.id.navigation_shequ:
                    viewPager.setCurrentItem(3);
                    return true;
                case R.id.navigation_yonghu:
                    viewPager.setCurrentItem(4);
                    return true;
            }
            // Returning false for an unknown id leaves the current selection unchanged.
            return false;
        });
    }

    public void initSwitcher() {
        // The slot order is the page order; segmentTitles, changeActionBar and the SwitchTabEvent
        // handler all depend on it.
        segments[0] = segmentTabShujia;
        segments[1] = segmentTabShucheng;
        segments[2] = segmentTabPaihang;
        segments[3] = segmentTabShequ;
        segments[4] = segmentTabYonghu;
        for (int i = 0; i < segments.length; i++) {
            segments[i].setTabData(segmentTitles[i]);
            segments[i].setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // The event is routed by the page on screen, not by which switch was tapped.
                    // The two agree because changeActionBar hides every switch except the one for
                    // the current page.
                    switch (viewPager.getCurrentItem()) {
                        case 0:
                            EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUJIA, position));
                            break;
                        case 1:
                            EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUCHENG, position));
                            break;
                        case 2:
                            EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.PAIHANG, position));
                            break;
                        case 3:
                            EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHEQU, position));
                            break;
                        // The user page's switch uses the same male/female titles as the
                        // bookstore. A tap jumps to the bookstore through the bottom navigation
                        // and posts the index there, so tapping "女生" (1) on page 4 shows page 1
                        // with its second sub-page.
                        case 4:
                            navigation.setSelectedItemId(R.id.navigation_shucheng);
                            EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUCHENG, position));
                            break;
                    }
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
        }
    }

    /**
     * Tapping the toolbar avatar opens the drawer from the start edge.
     */
    @OnClick({R.id.avatar})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.avatar:
                drawerLayout.openDrawer(Gravity.START);
                break;
        }
    }

    @OnClick({R.id.actionSearch})
    public void searchTap() {
        Intent intent = new Intent(MainActivity.this, SearchActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.actionMenu})
    public void menuTap() {
        showActionMenuList();
    }

    /**
     * Time of the last back press in milliseconds. Starting at 0 means the first press always
     * shows the "press again" toast.
     */
    private long mBackPressedTime = 0;

    @OnClick({R.id.actionPublishPost})
    public void toPublish() {
        Intent publishIntent = new Intent(MainActivity.this, PublishPostActivity.class);
        startActivity(publishIntent);
    }

    /**
     * The menu button is visible only on page 0 (see changeActionBar), so this list belongs to the
     * bookshelf. The value of which is the position in items.
     */
    public void showActionMenuList() {
        final String[] items = {"列表视图", "九宫格视图", "导入本地TXT", "整理书架"};
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(this);
        listDialog.setItems(items, (dialog, which) -> {
            ToastUtils.show(items[which]);
            switch (which) {
                case 0:
                    // Bookshelf subscribers receive the layout change as an event; this activity
                    // holds no layout state itself.
                    EventBus.getDefault().post(new SwitchLayoutManagerEvent(LayoutManagerType.LINEAR_LAYOUT));
                    break;
                case 1:
                    EventBus.getDefault().post(new SwitchLayoutManagerEvent(LayoutManagerType.GRID_LAYOUT));
                    break;
                case 2:
                    // The check covers the whole permissions array, not only storage. When
                    // something is missing, the request uses PERMISSION_CODE, so its result ends
                    // in the same callbacks as the start-up request.
                    if (EasyPermissions.hasPermissions(this, permissions)) {
                        Intent it = new Intent(MainActivity.this, FileSystemActivity.class);
                        startActivity(it);
                    } else {
                        EasyPermissions.requestPermissions(this,
                                "导入本地小说需要访问您的存储空间", PERMISSION_CODE, permissions);
                    }
                    break;
                case 3:
                    Intent zhengli = new Intent(this, ZhengliActivity.class);
                    startActivity(zhengli);
                    break;
            }
        });
        listDialog.show();

    }

    /**
     * Shows only the switch for the given page and sets the action icons to match. For example,
     * position 3 shows segments[3] and the publish button and hides the menu and search icons,
     * while position 0 shows segments[0], the menu and search and hides the publish button.
     */
    public void changeActionBar(int position) {
        for (int i = 0; i < segments.length; i++) {
            if (i == position) {
                segments[i].setVisibility(View.VISIBLE);
            } else {
                segments[i].setVisibility(View.GONE);
            }
        }
        actionMenu.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        actionSearch.setVisibility(position == 3 ? View.GONE : View.VISIBLE);
        actionPublishPost.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
    }


    /**
     * Cases that return leave the drawer open: user, version, share, cache, and book lists while
     * logged out. Cases that break fall through to closeDrawer below.
     */
    @OnClick({R.id.drawerUser, R.id.drawerShujia, R.id.drawerLishi, R.id.drawerShudan, R.id.drawerHuancun, R.id.drawerXiaoxi, R.id.drawerFenxiang, R.id.drawerYejian, R.id.drawerYijian, R.id.drawerBanben, R.id.drawerFaxian, R.id.drawerBangzhu})
    public void drawerItemClick(View view) {
        Intent it;
        switch (view.getId()) {
            case R.id.drawerUser:
                // A UID of 0 is treated as not logged in and opens code login. For a logged-in
                // user the tap does nothing.
                if (Api.getInstance().getUID() == 0) {
                    it = new Intent(this, LoginByCodeActivity.class);
                    startActivity(it);
                }
                return;
            case R.id.drawerBanben:
                // Shows the version text from the drawer, then asks the server again; a dialog
                // appears only if the server reports status "1".
                ToastUtils.show("当前版本:" + drawerVersionName.getText());
                checkUpdate(this);
                return;
            case R.id.drawerFaxian:
                it = new Intent(this, DiscoveryActivity.class);
                startActivity(it);
                break;
            case R.id.drawerXiaoxi:
                it = new Intent(this, MessageActivity.class);
                startActivity(it);
                break;
            case R.id.drawerBangzhu:
                it = new Intent(this, BangzhuActivity.class);
                startActivity(it);
                break;
            case R.id.drawerYijian:
                it = new Intent(this, JianyiActivity.class);
                startActivity(it);
                break;
            case R.id.drawerFenxiang:
                shareApp();
                return;
            case R.id.drawerHuancun:
                clearCache();
                return;
            case R.id.drawerShudan:
                if (Api.getInstance().getUID() == 0) {
                    ToastUtils.show("请先登录");
                    return;
                }
                it = new Intent(this, MyShudanActivity.class);
                startActivity(it);
                break;
            case R.id.drawerLishi:
                // The SwitchNavigationEvent is delivered to this activity's own subscriber, which
                // selects the bookshelf item. Its listener posts index 1 events, and the two posts
                // after it then set the tab and the page to 0 (history). Main-thread posts reach
                // main-thread subscribers directly, so these later posts win.
                EventBus.getDefault().post(new SwitchNavigationEvent(0));
                EventBus.getDefault().post(new SwitchTabEvent(NavigationPage.SHUJIA, 0));
                EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUJIA, 0));
                break;
            case R.id.drawerShujia:
                // The same route as history, except every event carries index 1, so the shelf
                // sub-page is shown.
                EventBus.getDefault().post(new SwitchNavigationEvent(0));
                EventBus.getDefault().post(new SwitchTabEvent(NavigationPage.SHUJIA, 1));
                EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUJIA, 1));
                break;
            case R.id.drawerYejian:
                // Posted as sticky before the theme switch. Subscribers that register after this
                // post still receive the last such event.
                EventBus.getDefault().postSticky(new BaseEvent(0, "fragment初始化状态重置"));
                App.switchTheme();
                ToastUtils.show("切换至2:" + App.getModeVal());
                modeVal.setText(App.getModeVal());
                break;
        }
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchTabEvent event) {
        // The bookstore and user switches share the male/female titles. An event for either page
        // updates both, so they stay in step.
        switch (event.page) {
            case SHUJIA:
                segments[0].setCurrentTab(event.currentPosition);
                break;
            case SHUCHENG:
                segments[1].setCurrentTab(event.currentPosition);
                segments[4].setCurrentTab(event.currentPosition);
                break;
            case PAIHANG:
                segments[2].setCurrentTab(event.currentPosition);
                break;
            case SHEQU:
                segments[3].setCurrentTab(event.currentPosition);
                break;
            case YONGHU:
                segments[4].setCurrentTab(event.currentPosition);
                segments[1].setCurrentTab(event.currentPosition);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchNavigationEvent event) {
        // The position indexes navigationIdArr. Selecting the item runs the navigation listener,
        // which switches the pager.
        navigation.setSelectedItemId(navigationIdArr[event.targatNavigationPosition]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Only two action strings are handled: one hides the new-message badge, the other reloads
        // the avatar and nickname. Any other action is ignored.
        switch (event.getAction()) {
            case "阅读消息通知":
                newmsg.setVisibility(View.INVISIBLE);
                break;
            case "重新加载用户信息":
                setUserData();
                break;
        }
    }

    private void shareApp() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_share, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setView(dialogView);
        builder.setCancelable(true);
        // The only button copies the share link to the clipboard as plain text. Cancelling the
        // dialog does nothing.
        builder.setPositiveButton("复制链接", (dialog, which) -> {
            ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            String url = "https://www.novel-app.example";
            ClipData data = ClipData.newPlainText("Label", url);
            manager.setPrimaryClip(data);
            ToastUtils.show("复制链接");
        });
        builder.create().show();
    }

    public void setUserData() {
        UserInfo userInfo = Api.getInstance().getSpUserInfo();
        // A user counts as logged in only when the stored info and its id are both non-null.
        // Otherwise both avatars and the nickname fall back to the login prompt.
        if (userInfo != null && userInfo.id != null) {
            String avatarStr = userInfo.avatar;
            // The same URL and options are loaded into the toolbar avatar and the drawer avatar,
            // so the two always show the same image.
            Glide.with(MainActivity.this).load(avatarStr).apply(App.glide_options_myavatar).into(avatar);
            Glide.with(MainActivity.this).load(avatarStr).apply(App.glide_options_myavatar).into(drawerAvatar);
            drawerNickname.setText(userInfo.nickname);
        } else {
            avatar.setImageResource(R.mipmap.user_avatar);
            drawerAvatar.setImageResource(R.mipmap.user_avatar);
            drawerNickname.setText("点击登录");
        }
    }

    private void getMsg() {
        Api.getInstance().getMsg(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                String lastupdate = jsonObject.getString("lastupdate");
                String lastReadMsgTime = SharedPreUtils.getInstance().getString("lastReadMsgTime");
                // The two times are compared as strings, so later means lexically greater. When no
                // read time has been stored yet, the fixed fallback timestamp is used instead, and
                // any lastupdate after it shows the badge.
                boolean hasNew = lastupdate.compareTo("".equals(lastReadMsgTime) ? "2019-10-01 00:00:00" : lastReadMsgTime) > 0;
                if (hasNew) {
                    ToastUtils.show("左侧栏有新的消息，请查收！");
                    newmsg.setVisibility(View.VISIBLE);
                } else {
                    newmsg.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        //2次点击退出
        long curTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit. For example, a press at 10000 with the previous one at
        // 0 differs by more than 2000, so a toast is shown and 10000 is stored. A second press at
        // 11500 differs by 1500 and exits, while a press at 13000 would only show the toast again.
        if (curTime - mBackPressedTime > 2000) {
            ToastUtils.show("再按一次退出程序");
            mBackPressedTime = curTime;
        } else {
            super.onBackPressed();
            System.exit(0);
        }
    }

    private void clearCache() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认清除缓存？");
        builder.setCancelable(true);
        // Only the confirm button clears the cache and refreshes the size label; cancel just
        // closes the dialog.
        builder.setPositiveButton("确认", (dialog, which) -> {
            FileUtils.clearAllCache(MainActivity.this);
            showCacheSize();
            ToastUtils.show("清理完成");
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * The update dialog appears only when the server response has status "1". The dialog is built
     * on the given context, and its update button passes the server's download URL and version
     * fields to downloadApk.
     */
    public void checkUpdate(Context context) {
        Api.getInstance().getAppVersion(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                VersionResp versionResp = JSON.parseObject(s, VersionResp.class);
                if ("1".equals(versionResp.getStatus())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage(versionResp.getContent());
                    builder.setCancelable(true);
                    builder.setPositiveButton("更新", (dialog, which) -> {
                        downloadApk(versionResp.getDownload(), versionResp.getVersionname(), versionResp.getVersioncode(), versionResp.getToday(), context);
                    });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                }
            }
        });
    }


    /**
     * Handle of the download in progress. A new download cancels it, and so does cancelling the
     * progress dialog.
     */
    Disposable downloadDisposable;

    public void downloadApk(String url, String version, String versioncode, String today, Context context) {
        // The name is made from the server fields, so version "a", code "b" and today "c" give
        // "xiashu-a-b_c.apk" in the download folder on external storage.
        String fileName = "xiashu-" + version + "-" + versioncode + "_" + today + ".apk";
        String directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiashu/download/";
        File directoryFile = new File(directory);
        File apkFile = new File(directory + fileName);
        // Refuses a name that does not resolve to a file directly inside the download folder, such
        // as one that contains "/" or "..". The user sees a failure toast and nothing is
        // downloaded.
        if (!isDirectChild(directoryFile, apkFile)) {
            ToastUtils.show("下载失败:" + fileName);
            return;
        }
        // The folder is created before the download starts, because the download is written into
        // it.
        if (!directoryFile.exists()) {
            directoryFile.mkdirs();
        }
        if (apkFile.exists()) {
            installApk(directory + fileName);
        }

        // Only one download runs at a time, so the older one is cancelled before a new one starts
        // and it no longer drives the shared progress dialog.
        if (downloadDisposable != null) {
            Api.getInstance().cancelRequest(downloadDisposable);
        }
        showDownloadProgress(context);
        downloadDisposable = Api.getInstance().doDownload(url, directory, fileName, new DownloadProgressCallBack<String>() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Converts the bytes read into a percentage; for example, 512 bytes of 2048 gives
                // 51200 / 2048 = 25.
                int progress = (int) (bytesRead * 100 / contentLength);
                progressDialog.setProgress(progress);
                // Integer division reaches 100 only when every byte is read, and the dialog closes
                // at that point.
                if (progress == 100) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onComplete(String path) {
                //下载完成
                installApk(path);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(ApiException e) {
                // Closes the dialog and shows the library's error message in a toast.
                progressDialog.dismiss();
                ToastUtils.show("下载失败:" + e.getMessage());
            }

        });
    }

    /**
     * Compares canonical paths, which resolve "." and ".." and symlinks. For example,
     * "download/../a.apk" has the canonical parent "xiashu", which does not match "download", so
     * the result is false. Any IOException also counts as false.
     */
    private static boolean isDirectChild(File directory, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(directory.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    public void installApk(String file) {
        File apkFile = new File(file);

        Log.e("===getPackageName====", getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致，参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            // Below Android 7.0 a plain file Uri is used; the new-task flag is set only on this
            // branch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Created once on first use and then reused for every download.
     */
    ProgressDialog progressDialog;

    public void showDownloadProgress(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置风格为长形样式
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle("下载中..");
            // The dialog cannot be closed by an outside touch, but a back press still cancels it,
            // and this listener then cancels the running download.
            progressDialog.setOnCancelListener(dialog -> {
                if (downloadDisposable != null) {
                    Api.getInstance().cancelRequest(downloadDisposable);
                }
            });
        }
        // Resetting to 0 each time keeps a reused dialog from showing the last download's
        // progress.
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    private void checkPermissions() {
        // If every permission is held, the screen is built at once. Otherwise the request shows
        // the rationale dialog first, and the result arrives through onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, PERMISSION_CODE, permissions)
                            .setRationale(rationale)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .build()
            );
        } else {
            //有这些权限了再加载
            initView();
        }
    }


    /*
        授权接收类
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The platform result has to be forwarded to EasyPermissions. Without this call, neither
        // permission callback would run, and after a first-time request initView would never be
        // reached.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //        实现分发监听
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The list holds only the permissions granted in this result. The null check in initView
        // stops a second grant from building the screen again.
        Log.e("=====获得权限====", JSON.toJSONString(perms));
        initView();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When a permission has been denied with "don't ask again", the settings dialog is shown
        // and onActivityResult checks again on return. Otherwise the request is made again at
        // once, so the user is asked until every permission is granted or one is permanently
        // denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //如果有任何权限拒绝的话，就弹窗提示，请用户手动开启
            new AppSettingsDialog.Builder(this)
                    .setTitle("提示")
                    .setRationale(rationale_setting)
                    .setRequestCode(RC_SETTINGS_SCREEN)
                    .build()
                    .show();
            ToastUtils.show("请授权");
        } else {
            //保持请求
            checkPermissions();
        }

    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        // Only a toast is shown; the rationale dialog itself continues or stops the request.
        ToastUtils.show("同意权限");
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        ToastUtils.show("拒绝权限");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the settings screen leads to a new check, whatever the result code.
        if (requestCode == RC_SETTINGS_SCREEN) {
            checkPermissions();
        }
    }
}
