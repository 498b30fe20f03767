package com.welvivia.xiashu.ui;

import static com.welvivia.xiashu.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvivia.xiashu.R;
import com.welvivia.xiashu.TestSupport;
import com.welvivia.xiashu.ui.activity.MainActivity;
import com.welvivia.xiashu.ui.activity.PaihangActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs F1-F6: site rankings and book lists, from the 排行 tab and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class RankingsAndBookListsTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    static MainActivity startMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the started activity of the given class, built and shown */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String texts(View root) {
        StringBuilder b = new StringBuilder();
        if (root instanceof TextView) {
            b.append(((TextView) root).getText()).append('\n');
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                b.append(texts(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return b.toString();
    }

    @Test
    public void siteRankings() {
        MainActivity main = startMain();
        click(main.findViewById(R.id.navigation_paihang));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView sites = main.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        System.out.println(texts(sites));
    }
}
