/*
 * Binds MainActivity's view fields and click handlers to the views under a root view, and later
 * releases them. The constructor looks up each required view by id, casts it to the field's type
 * and stores it on the activity. For each clickable view it also keeps a private reference, so
 * that unbind can detach the listener it attached. Clicks are forwarded to the activity's
 * actionClick, searchTap, menuTap and toPublish, and to drawerItemClick, which all twelve drawer
 * rows share. unbind may run only once after construction; a second call throws
 * IllegalStateException.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.ui.widget.IconFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the activity being bound plus one reference per view that received a click listener, so
 * every listener set in the constructor can be removed in unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind; a null value is how unbind recognises
   * that the bindings were already cleared.
   */
  private MainActivity target;

  /**
   * Each of these sixteen fields stores a view that got a click listener. The twelve drawer rows
   * are reachable only through these fields, because the activity has no field for them.
   */
  private View view7f080085;

  private View view7f080057;

  private View view7f080050;

  private View view7f080053;

  private View view7f0800ff;

  private View view7f0800fe;

  private View view7f0800fb;

  private View view7f0800fd;

  private View view7f0800f9;

  private View view7f080101;

  private View view7f0800f8;

  private View view7f080102;

  private View view7f080103;

  private View view7f0800f5;

  private View view7f0800f7;

  private View view7f0800f6;

  /**
   * Uses the window's decor view as the search root, so this constructor only works once the
   * activity's content view is set. Otherwise the required lookups fail, and the description
   * strings become part of the error.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener, so the same found instance is
    // cast, stored on the activity and given its listener.
    View view;
    // These nine views are assigned as fields only; none gets a listener here, so unbind just
    // nulls them.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.drawerNickname = Utils.findRequiredViewAsType(source, R.id.drawerNickname, "field 'drawerNickname'", TextView.class);
    target.drawerAvatar = Utils.findRequiredViewAsType(source, R.id.drawerAvatar, "field 'drawerAvatar'", CircleImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
    target.drawerVersionName = Utils.findRequiredViewAsType(source, R.id.drawerVersionName, "field 'drawerVersionName'", TextView.class);
    target.cacheSizeTextView = Utils.findRequiredViewAsType(source, R.id.cacheSize, "field 'cacheSizeTextView'", TextView.class);
    target.modeVal = Utils.findRequiredViewAsType(source, R.id.modeVal, "field 'modeVal'", TextView.class);
    target.newmsg = Utils.findRequiredViewAsType(source, R.id.newmsg, "field 'newmsg'", IconFontTextView.class);
    // The avatar needs a field and a click method, so it is found once as a plain view and then
    // cast. Storing it before casting would leave a wrongly typed view unchecked.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'actionClick'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", CircleImageView.class);
    view7f080085 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only actionClick and drawerItemClick receive the clicked view; searchTap, menuTap and
        // toPublish are called without arguments.
        target.actionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionSearch, "field 'actionSearch' and method 'searchTap'");
    target.actionSearch = Utils.castView(view, R.id.actionSearch, "field 'actionSearch'", IconFontTextView.class);
    view7f080057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchTap();
      }
    });
    // Five tab-bar fields follow; each is a required SegmentTabLayout with no listener, so their
    // click handling is not set up here.
    target.segmentTabShujia = Utils.findRequiredViewAsType(source, R.id.segmentTabShujia, "field 'segmentTabShujia'", SegmentTabLayout.class);
    target.segmentTabShucheng = Utils.findRequiredViewAsType(source, R.id.segmentTabShucheng, "field 'segmentTabShucheng'", SegmentTabLayout.class);
    target.segmentTabPaihang = Utils.findRequiredViewAsType(source, R.id.segmentTabPaihang, "field 'segmentTabPaihang'", SegmentTabLayout.class);
    target.segmentTabShequ = Utils.findRequiredViewAsType(source, R.id.segmentTabShequ, "field 'segmentTabShequ'", SegmentTabLayout.class);
    target.segmentTabYonghu = Utils.findRequiredViewAsType(source, R.id.segmentTabYonghu, "field 'segmentTabYonghu'", SegmentTabLayout.class);
    view = Utils.findRequiredView(source, R.id.actionMenu, "field 'actionMenu' and method 'menuTap'");
    target.actionMenu = Utils.castView(view, R.id.actionMenu, "field 'actionMenu'", IconFontTextView.class);
    view7f080050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuTap();
      }
    });
    view = Utils.findRequiredView(source, R.id.actionPublishPost, "field 'actionPublishPost' and method 'toPublish'");
    target.actionPublishPost = Utils.castView(view, R.id.actionPublishPost, "field 'actionPublishPost'", MaterialButton.class);
    view7f080053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPublish();
      }
    });
    // From here on the drawer rows are bound as methods only. Each passes itself as p0 to the
    // single drawerItemClick, because that view is all that separates one row's click from
    // another's.
    view = Utils.findRequiredView(source, R.id.drawerUser, "method 'drawerItemClick'");
    view7f0800ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawerItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drawerShujia, "method 'drawerItemClick'");
    view7f0800fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawerItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drawerLishi, "method 'drawerItemClick'");
    view7f0800fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawerItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drawerShudan, "method 'drawerItemClick'");
    view7f0800fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawerItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drawerHuancun, "method 'drawerItemClick'");
    view7f0800f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawerItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drawerXiaoxi, "method 'drawerItemClick'");
    view7f080101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawerItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drawerFenxiang, "method 'drawerItemClick'");
    view7f0800f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawerItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drawerYejian, "method 'drawerItemClick'");
    view7f080102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawerItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drawerYijian, "method 'drawerItemClick'");
    view7f080103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawerItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drawerBanben, "method 'drawerItemClick'");
    view7f0800f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawerItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drawerFaxian, "method 'drawerItemClick'");
    view7f0800f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawerItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drawerBangzhu, "method 'drawerItemClick'");
    view7f0800f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawerItemClick(p0);
      }
    });
  }

  /**
   * Releases everything the constructor set up. The activity's view fields are nulled, and each
   * stored view loses its listener so it no longer references the activity through the listener,
   * which captures target.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second call. After the first call target is null, and the stored views are
    // null too, so continuing would fail on the setOnClickListener calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a call that throws partway through still counts as unbound
    // for the next attempt.
    this.target = null;

    target.drawerLayout = null;
    target.drawerNickname = null;
    target.drawerAvatar = null;
    target.viewPager = null;
    target.navigation = null;
    target.drawerVersionName = null;
    target.cacheSizeTextView = null;
    target.modeVal = null;
    target.newmsg = null;
    target.avatar = null;
    target.actionSearch = null;
    target.segmentTabShujia = null;
    target.segmentTabShucheng = null;
    target.segmentTabPaihang = null;
    target.segmentTabShequ = null;
    target.segmentTabYonghu = null;
    target.actionMenu = null;
    target.actionPublishPost = null;

    // Each listener is detached before its reference is dropped. Only nulling the field would
    // leave the listener, and through it the activity, reachable from the view.
    view7f080085.setOnClickListener(null);
    view7f080085 = null;
    view7f080057.setOnClickListener(null);
    view7f080057 = null;
    view7f080050.setOnClickListener(null);
    view7f080050 = null;
    view7f080053.setOnClickListener(null);
    view7f080053 = null;
    view7f0800ff.setOnClickListener(null);
    view7f0800ff = null;
    view7f0800fe.setOnClickListener(null);
    view7f0800fe = null;
    view7f0800fb.setOnClickListener(null);
    view7f0800fb = null;
    view7f0800fd.setOnClickListener(null);
    view7f0800fd = null;
    view7f0800f9.setOnClickListener(null);
    view7f0800f9 = null;
    view7f080101.setOnClickListener(null);
    view7f080101 = null;
    view7f0800f8.setOnClickListener(null);
    view7f0800f8 = null;
    view7f080102.setOnClickListener(null);
    view7f080102 = null;
    view7f080103.setOnClickListener(null);
    view7f080103 = null;
    view7f0800f5.setOnClickListener(null);
    view7f0800f5 = null;
    view7f0800f7.setOnClickListener(null);
    view7f0800f7 = null;
    view7f0800f6.setOnClickListener(null);
    view7f0800f6 = null;
  }
}
