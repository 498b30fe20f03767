/*
 * Exercises the main screen and what hangs off it under Robolectric with the server running:
 * bottom and segment tabs, back-to-exit, permission results, the update download, drawer items,
 * night mode, the message dot, xiashu links and opened push notifications. Activities are not
 * launched by Robolectric here. Each test reads the next started intent with next and builds that
 * activity itself. tap idles the main looper around each click so that work a click posts runs
 * before assertions. tap, next, startMain and latestDialog are static and are also used by
 * AccountTest.
 */
package com.welvivia.xiashu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvivia.xiashu.R;
import com.welvivia.xiashu.TestSupport;
import com.welvivia.xiashu.model.local.ReadSettingManager;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.ui.fragmet.ShuchengPageFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Collection;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The app shell: the main screen, update, message dot, drawer, links and push pages. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * Idles first so pending posted work settles before the click, and idles again so whatever the
     * click posts (toasts, dialogs, started activities) has happened before the caller asserts.
     */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity consumes the intent. A second call returns the following one, or null
     * when none is left, which is how drawerItems and the link test check that nothing more
     * started.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Permissions are granted before setup so the tabs load directly instead of going through the
     * permission request.
     */
    static MainActivity startMain() {
        TestSupport.grantPermissions();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns null while no dialog has been shown yet; tests that expect a dialog to appear later
     * poll for it.
     */
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void mainScreenTabsSegmentsButtonsAndDoubleBackExit() {
        // After a launcher start, the new-message toast is awaited. The dot it refers to sits
        // inside the drawer's message item.
        MainActivity main = TestSupport.startFromLauncher();
        TestSupport.idleUntil(() -> "左侧栏有新的消息，请查收！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.newmsg.getVisibility());
        assertEquals(R.id.drawerXiaoxi, ((View) main.newmsg.getParent()).getId());

        // The community tab is pager page 3. It shows its own segment tab, hides the bookshelf
        // segment and search, and its publish action opens PublishPostActivity.
        tap(main.findViewById(R.id.navigation_shequ));
        assertEquals(3, main.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, main.segmentTabShequ.getVisibility());
        assertEquals(View.GONE, main.segmentTabShujia.getVisibility());
        assertEquals(View.GONE, main.actionSearch.getVisibility());
        tap(main.actionPublishPost);
        assertEquals(PublishPostActivity.class.getName(), next(main).getComponent().getClassName());

        // The book-city tab hides the publish action. Its fragment at index 1 has its own pager,
        // and tapping the segment's second child moves that pager to page 1.
        tap(main.findViewById(R.id.navigation_shucheng));
        assertEquals(View.GONE, main.actionPublishPost.getVisibility());
        tap(main.actionSearch);
        assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());
        tap(((ViewGroup) main.segmentTabShucheng).getChildAt(1));
        ViewPager genders = main.mFragments.get(1).getView().findViewById(R.id.viewPager);
        assertEquals(1, genders.getCurrentItem());

        // The first back press only toasts. The second calls System.exit(0), which this security
        // manager turns into a SecurityException so the test JVM survives. checkPermission is left
        // empty so every other check passes.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        try {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
        } catch (UnsupportedOperationException e) {
            return; // a JDK without a security manager cannot keep the exit from ending the tests
        }
        try {
            main.onBackPressed();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The security manager is removed in finally so later tests can exit normally.
            System.setSecurityManager(null);
        }
        // The exception stopped the exit call, yet the screen is finishing, so finish runs before
        // the exit.
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionsGrantedPartlyThenTheRestInTheSettingsLoadTheMainScreenOnce() {
        // No permissions are granted before setup, so the screen requests them.
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = started.get();
        // A new int array is all 0, which is PERMISSION_GRANTED; only index 3 is denied. A partial
        // grant still loads the tabs and starts the settings screen.
        int[] results = new int[main.permissions.length];
        results[3] = PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(main.PERMISSION_CODE, main.permissions, results);
        List<Fragment> tabs = main.mFragments;
        assertNotNull(tabs);
        Intent settings = next(main);
        TestSupport.grantPermissions();
        // After the remaining permissions are granted and the result comes back from settings, the
        // tabs must not be built again: the list is the same instance.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertSame(tabs, main.mFragments);
        started.pause().stop().destroy(); // its fragments leave the event bus
    }

    @Test
    public void olderAppIsOfferedTheUpdateDownloadsItAndOpensTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        // versionCode 0 makes the installed app older than the server's version, so the main
        // screen shows an update dialog with the server's release note.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        MainActivity main = startMain();
        TestSupport.idleUntil(() -> latestDialog() != null);
        assertEquals("首个版本", shadowOf(latestDialog()).getMessage().toString());

        // The positive button downloads the package and then starts a view intent with the APK
        // MIME type, served through the app's fileprovider authority.
        tap(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = next(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        // The downloaded file is under external storage in xiashu/download, named by the URI's
        // last segment. It must have the expected prefix and be non-empty.
        File apk = new File(Environment.getExternalStorageDirectory(), "xiashu/download/" + install.getData().getLastPathSegment());
        assertTrue(apk.getName().startsWith("xiashu-1.0-1_") && apk.length() > 0);
    }

    @Test
    public void drawerItems() throws Exception {
        // With no user logged in, the drawer user item opens code login. The book-list item only
        // toasts and starts nothing, so next returns null.
        MainActivity main = startMain();
        tap(main.findViewById(R.id.drawerUser));
        assertEquals(LoginByCodeActivity.class.getName(), next(main).getComponent().getClassName());
        tap(main.findViewById(R.id.drawerShudan));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(next(main));
        // items[i] must open screens[i]; each tap consumes exactly one intent.
        int[] items = {R.id.drawerXiaoxi, R.id.drawerYijian, R.id.drawerFaxian, R.id.drawerBangzhu};
        Class<?>[] screens = {MessageActivity.class, JianyiActivity.class, DiscoveryActivity.class, BangzhuActivity.class};
        for (int i = 0; i < items.length; i++) {
            tap(main.findViewById(items[i]));
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }

        // navigation_paihang shows main page 0, and its fragment's inner pager is the one that the
        // history and bookshelf drawer items move to pages 0 and 1.
        tap(main.findViewById(R.id.navigation_paihang));
        ViewPager shelfPages = main.mFragments.get(0).getView().findViewById(R.id.viewPager);
        tap(main.findViewById(R.id.drawerLishi));
        assertEquals(0, main.viewPager.getCurrentItem());
        assertEquals(0, shelfPages.getCurrentItem());
        tap(main.findViewById(R.id.drawerShujia));
        assertEquals(1, shelfPages.getCurrentItem());

        // The share dialog shows the download text, and its positive button copies the link alone
        // to the clipboard.
        tap(main.findViewById(R.id.drawerFenxiang));
        assertEquals("免费小说阅读尽在下书APP。下载地址https://www.novel-app.example",
                ((TextView) latestDialog().findViewById(R.id.str2)).getText().toString());
        tap(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.novel-app.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Writes a 4096-byte file into the cache directory. Confirming the clear-cache dialog must
        // delete it and toast completion.
        File junk = new File(main.getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        tap(main.findViewById(R.id.drawerHuancun));
        tap(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(junk.exists());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());

        // the installed version is the server's: the version item only says so
        AlertDialog before = latestDialog();
        // before was taken first, so an unchanged latest dialog shows that the version item opened
        // no update dialog. Waiting for the dot gives the asynchronous checks time to finish.
        tap(main.findViewById(R.id.drawerBanben));
        assertEquals("当前版本:1.0", ShadowToast.getTextOfLatestToast());
        TestSupport.idleUntil(() -> main.newmsg.getVisibility() == View.VISIBLE);
        assertEquals(before, latestDialog());
    }

    @Test
    public void nightSwitchRecreatesTheMainScreenWhoseTabsStillWork() throws Exception {
        // A one-element array lets the callback record the newest MainActivity, because the night
        // switch recreates the screen and the test never builds that new instance itself.
        MainActivity[] created = new MainActivity[1];
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                if (activity instanceof MainActivity) {
                    created[0] = (MainActivity) activity;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // the night switch recreates every screen AppCompat knows; not those left by earlier tests
        Field screens = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The delegate set is a private static field, so it is opened by reflection before being
        // cleared.
        screens.setAccessible(true);
        ((Collection<?>) screens.get(null)).clear();
        MainActivity first = startMain();
        // The night item toasts, stores night mode in the reading settings, sets AppCompat's
        // default night mode and recreates the screen. The recreated instance replaces the
        // destroyed first one.
        tap(first.findViewById(R.id.drawerYejian));
        assertTrue(ShadowToast.showedToast("切换至2:夜间"));
        assertTrue(ReadSettingManager.getInstance().getNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        MainActivity main = created[0];
        assertTrue(main != first && first.isDestroyed());

        // The recreated screen's tabs and child pages must still work. For the page whose gender
        // argument is "girl", the test waits until its list has loaded.
        tap(main.findViewById(R.id.navigation_shucheng));
        tap(((ViewGroup) main.segmentTabShucheng).getChildAt(1));
        assertTrue(main.mFragments.get(1).isAdded());
        ViewPager genders = main.mFragments.get(1).getView().findViewById(R.id.viewPager);
        assertEquals(1, genders.getCurrentItem());
        for (Fragment page : main.mFragments.get(1).getChildFragmentManager().getFragments()) {
            if ("girl".equals(page.getArguments().getString("gender"))) {
                TestSupport.idleUntil(() -> !((ShuchengPageFragment) page).list.isEmpty());
            }
        }
        // The default night mode is static, so it is reset to day mode for the tests that follow.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void readingTheMessagesClearsTheDotForTheNextStart() {
        // The poster's topic uses parent "0" and returns its id. Another user replies under that
        // id, then the poster logs back in (password equals name), so the main screen reports a
        // new message.
        String poster = TestSupport.registerAs("m" + System.nanoTime());
        String id = TestSupport.call(cb -> Api.getInstance().Fatie("0", "1", "求书", "想看", "", cb)).getJSONObject("fatie").getString("id");
        TestSupport.loginAs("reader", "reader123");
        TestSupport.call(cb -> Api.getInstance().Fatie(id, "1", "reply", "看看这本", "", cb));
        TestSupport.loginAs(poster, poster);
        MainActivity main = startMain();
        TestSupport.idleUntil(() -> "左侧栏有新的消息，请查收！".equals(ShadowToast.getTextOfLatestToast()));
        tap(main.findViewById(R.id.drawerXiaoxi));
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next(main)).setup().get();
        // Opening the messages clears the dot on the main screen that is still alive.
        TestSupport.idleUntil(() -> main.newmsg.getVisibility() == View.INVISIBLE);
        ViewGroup sections = messages.findViewById(R.id.expandLayout);
        // Three sections appear. The first holds the reply, the second a notice title from the
        // server.
        assertEquals(3, sections.getChildCount());
        assertEquals("看看这本", ((TextView) sections.getChildAt(0).findViewById(R.id.reply1)).getText().toString());
        assertEquals("社区规则更新", ((TextView) sections.getChildAt(1).findViewById(R.id.parentText)).getText().toString());

        // A new main screen keeps the dot hidden, so the read state outlives the screen.
        MainActivity again = startMain();
        TestSupport.idleUntil(() -> again.newmsg.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void xiashuLinksOpenTheBookPagesOverTheMainScreen() {
        // For each link type, SchemeActivity starts the matching book screen first and the main
        // screen second. It passes the id and time as bookId and lastTime extras, then finishes.
        String[] types = {"cover", "down", "cache"};
        Class<?>[] screens = {BookDetailActivity.class, BookDownloadActivity.class, ChapterActivity.class};
        for (int i = 0; i < types.length; i++) {
            Uri link = Uri.parse("xiashu://open?type=" + types[i] + "&id=2&time=1700000000");
            Activity scheme = Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
            Intent book = next(scheme);
            assertEquals(screens[i].getName(), book.getComponent().getClassName());
            assertEquals(MainActivity.class.getName(), next(scheme).getComponent().getClassName());
            assertEquals("2", book.getStringExtra("bookId"));
            assertEquals("1700000000", book.getStringExtra("lastTime"));
            assertTrue(scheme.isFinishing());
        }
        // Without an id, only the main screen starts and the link screen stays open.
        Activity noBook = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xiashu://open?type=cover"))).setup().get();
        assertEquals(MainActivity.class.getName(), next(noBook).getComponent().getClassName());
        assertNull(next(noBook));
        assertFalse(noBook.isFinishing());
    }

    @Test
    public void openedPushNotificationOpensThePushPageWhichShowsItAndCloses() {
        // The app is started first. The broadcast is sent to the app's package, and the receiver
        // starts the push page, so the intent is read from the application's shadow.
        TestSupport.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "<b>新章节</b>")
                .putExtra(JPushInterface.EXTRA_ALERT, "<p>青云剑歌更新了</p>"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent push = shadowOf(app).getNextStartedActivity();
        assertEquals(PushmsgActivity.class.getName(), push.getComponent().getClassName());
        PushmsgActivity page = Robolectric.buildActivity(PushmsgActivity.class, push).setup().get();
        // The HTML tags in the title and alert are not shown as text. The content is trimmed
        // before comparing, and the page's submit button closes it.
        assertEquals("新章节", page.titleText.getText().toString());
        assertEquals("青云剑歌更新了", page.contentText.getText().toString().trim());
        tap(page.findViewById(R.id.submitBtn));
        assertTrue(page.isFinishing());
    }
}
