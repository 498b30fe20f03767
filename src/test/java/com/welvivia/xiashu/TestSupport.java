package com.welvivia.xiashu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.welvivia.xiashu.model.bean.UserInfo;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.LoginResp;
import com.welvivia.xiashu.model.resp.RegResp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.function.BooleanSupplier;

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
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        assertTrue("not done in time", done.getAsBoolean());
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

    /** Logs a seeded user in and keeps them logged in, as LoginActivity does. */
    public static void loginAs(String name, String pass) {
        UserInfo[] user = new UserInfo[1];
        Api.getInstance().login(name, pass, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                throw new AssertionError(e);
            }

            @Override
            public void onSuccess(String s) {
                user[0] = JSON.parseObject(s, LoginResp.class).login;
            }
        });
        idleUntil(() -> user[0] != null);
        assertTrue(user[0].msg, "1".equals(user[0].status));
        Api.getInstance().saveSpUserInfo(user[0]);
    }
}
