/*
 * Drives MainActivity under Robolectric against the StubServer and checks the fragment tabs it
 * hosts once their server data has arrived. logIn registers a new account through Api and stores
 * it as the current user, so a test that calls it before building the activity sees the logged-in
 * state from the start. find returns the first hosted fragment of a class, or fails the test. Each
 * test builds the activity, posts SwitchPageEvents on the default EventBus, and then idles the
 * main looper or polls with idleUntil until the asynchronous replies are in.
 */
package com.welvivia.xiashu.ui.fragmet;

import static com.welvivia.xiashu.TestSupport.call;
import static com.welvivia.xiashu.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.TestSupport;
import com.welvivia.xiashu.event.NavigationPage;
import com.welvivia.xiashu.event.SwitchPageEvent;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.ui.activity.MainActivity;


import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * The tabs of the main screen that are fragments of their own, each opened on the stand-in
 * server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /** registers a fresh user and keeps it as the logged-in one, as the register screen does */
    static String logIn() throws InterruptedException {
        // System.nanoTime makes the name unique on each call, so registering does not collide with
        // an account an earlier test made on the same server.
        String name = "u" + System.nanoTime();
        // call hands back the reply that reaches the callback; the "reg" object is what
        // saveSpUserInfo stores, so the UID and nickname come from the server's answer.
        JSONObject reg = call(cb -> Api.getInstance().reg(name, "nick" + name, "pw123456", cb)).getJSONObject("reg");
        Api.getInstance().saveSpUserInfo(reg.toJSONString());
        return name;
    }

    /**
     * Only the activity's own fragment manager is searched, so a fragment held in another
     * fragment's child manager is not found; the first match wins.
     */
    static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Before
    public void setUp() {
        // The server has to be up before any activity is built, since the tabs send their requests
        // while they are created.
        StubServer.ensureStarted();
        TestSupport.grantPermissions();
    }

    @Test
    public void shelfCommunityAndRankingTabsOpenOnServerData() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The shelf tab shows the bookshelf, with the history beside it.
        ShujiaFragment shujia = find(main, ShujiaFragment.class);
        // The ViewPager starts on index 1; index 0 holds the history page checked on the next
        // line.
        assertEquals(1, shujia.viewPager.getCurrentItem());
        assertTrue(shujia.mFragments.get(0) instanceof HistoryPageFragment);
        // The pager position is asserted straight after post with no idle, so the switch takes
        // effect during the post itself.
        EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUJIA, 0));
        assertEquals(0, shujia.viewPager.getCurrentItem());

        // Community: the latest threads of every board, and the boards.
        ShequFragment shequ = find(main, ShequFragment.class);
        // The two lists fill from separate requests, so the poll waits until both are non-empty
        // rather than idling once.
        idleUntil(() -> !shequ.lastList.isEmpty() && !shequ.bbsList.isEmpty());
        assertEquals("社区杂谈", shequ.bbsList.get(0).name);
        assertEquals("1", shequ.bbsList.get(0).id);
        EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHEQU, 1));
        assertEquals(1, shequ.viewPager.getCurrentItem());

        // Rankings: the sites first; the book lists once their page is chosen.
        PaihangFragment paihang = find(main, PaihangFragment.class);
        // Before any page switch, the recycler lists exactly two entries.
        assertEquals(2, paihang.recyclerView.getAdapter().getItemCount());
        EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.PAIHANG, 1));
        // The looper is idled so the page switch can run; after it the first list is hidden in
        // favour of the book-list pager.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, paihang.recyclerView.getVisibility());
        // Index 0 of the nested pager is the first book-list page; its list is null until its
        // request returns, hence the null check in the poll.
        ShudanListPageFragment newest = paihang.shudanFragment.mFragments.get(0);
        idleUntil(() -> newest.list != null && !newest.list.isEmpty());
    }

    @Test
    public void personalTabShowsTheAccountUploadsAnAvatarAndLogsOut() throws Exception {
        // The user is stored before the activity is built, so PersonalFragment shows the logged-in
        // rows from its first layout.
        String name = logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonalFragment personal = find(main, PersonalFragment.class);
        // login, reg hidden; info ... logout shown
        assertEquals(View.GONE, personal.itemLayoutList.get(0).getVisibility());
        assertEquals(View.VISIBLE, personal.itemLayoutList.get(8).getVisibility());
        assertTrue(personal.nickname.getText().toString().contains("nick" + name));

        // A picture from the album becomes the avatar.
        File picture = new File(App.getContext().getCacheDir(), "avatar.png");
        // A real 40x40 PNG is written so the album result points at an image that can be decoded
        // and sent.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The old avatar is kept so the poll can wait until the upload reply replaces it.
        String before = Api.getInstance().getSpUserInfo().avatar;
        // onActivityResult is called directly with the album request code and a file Uri, so no
        // system picker is involved.
        personal.onActivityResult(PersonalFragment.CODE_ALBUM, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idleUntil(() -> !before.equals(Api.getInstance().getSpUserInfo().avatar));
        assertNotEquals("", Api.getInstance().getAvatarModifyTime());

        // Tapping item 8 opens a confirm dialog; only its positive button logs out, after which
        // getUID returns 0.
        personal.itemTap(personal.itemLayoutList.get(8));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Api.getInstance().getUID());
        assertEquals(View.VISIBLE, personal.itemLayoutList.get(0).getVisibility());
        assertEquals(View.GONE, personal.itemLayoutList.get(8).getVisibility());
        assertFalse(personal.nickname.getText().toString().contains(name));
    }
}
