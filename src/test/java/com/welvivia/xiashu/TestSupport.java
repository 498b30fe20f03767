package com.welvivia.xiashu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.model.bean.UserInfo;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.RegResp;
import com.welvivia.xiashu.ui.activity.MainActivity;
import com.welvivia.xiashu.ui.activity.SplashActivity;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** What the app's tests share: the stand-in server, and waiting for replies on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void startServer() {
        StubServer.ensureStarted();
    }

    /** Runs the main looper until done holds (replies arrive there from OkHttp's threads), at most 20 s. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        assertTrue("not done in time", ok);
    }

    /** A finger pulling the list down from its top and letting go, as for a pull-to-refresh. */
    public static void pull(View refreshLayout) {
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 30; y <= 610; y += 20) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 610, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric runs the spinner's animation but tells the spinner's view of no end; at that
        // end the layout starts the refresh
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < ((ViewGroup) refreshLayout).getChildCount(); i++) {
                if (((ViewGroup) refreshLayout).getChildAt(i) instanceof ImageView) {
                    end.invoke(((ViewGroup) refreshLayout).getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers a new user (nickname and password the name) and keeps them logged in, as RegisterActivity does; returns the name. */
    public static String registerAs(String name) {
        UserInfo[] user = new UserInfo[1];
        Api.getInstance().reg(name, name, name, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                throw new AssertionError(e);
            }

            @Override
            public void onSuccess(String s) {
                user[0] = JSON.parseObject(s, RegResp.class).reg;
            }
        });
        idleUntil(() -> user[0] != null);
        assertTrue(user[0].msg, "1".equals(user[0].status));
        Api.getInstance().saveSpUserInfo(user[0]);
        return name;
    }

    /** The reply of one request through Api, as JSON ({} on an error). */
    public static JSONObject call(Function<SimpleCallBack<String>, Disposable> request) {
        String[] body = new String[1];
        request.apply(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                body[0] = "{}";
            }

            @Override
            public void onSuccess(String s) {
                body[0] = s;
            }
        });
        idleUntil(() -> body[0] != null);
        return JSON.parseObject(body[0]);
    }

    /** Logs in as the login screen does: the server's login object kept as the user's info. */
    public static void loginAs(String name, String pass) {
        Api.getInstance().saveSpUserInfo(call(cb -> Api.getInstance().login(name, pass, cb)).getJSONObject("login").toJSONString());
    }

    /** Grants every permission the app asks for (SplashActivity, MainActivity), as a user does at the first start. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
    }

    /** The program's start with every permission it asks for granted: the splash ad, then the main screen it opens. */
    public static MainActivity startFromLauncher() {
        grantPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
