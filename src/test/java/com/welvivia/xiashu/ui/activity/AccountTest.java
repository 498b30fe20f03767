/*
 * Drives the login, registration, profile and password screens under Robolectric against a server
 * started before each test, checking toasts, finished screens and the user state that the Api
 * singleton keeps. Each test builds the next screen from the intent the previous one started,
 * types into fields and taps buttons, then idles the main looper until the asynchronous server
 * replies land. The static helpers here cover fresh phone numbers, fetching SMS codes, field
 * access, and waiting for toasts or the code countdown. All tests share Api's login state, so
 * several of them register a new user or clear the stored user before checking a UID.
 */
package com.welvivia.xiashu.ui.activity;

import static com.welvivia.xiashu.ui.activity.AppShellTest.latestDialog;
import static com.welvivia.xiashu.ui.activity.AppShellTest.next;
import static com.welvivia.xiashu.ui.activity.AppShellTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvivia.xiashu.R;
import com.welvivia.xiashu.TestSupport;
import com.welvivia.xiashu.model.remote.Api;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Logging in and registering (by SMS code and by user name), the profile and the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Every test below either calls Api or fetches SMS codes over HTTP, so the server has to
        // be running before the test starts.
        TestSupport.startServer();
    }

    /**
     * Builds an 11-digit phone number from "13" plus nine zero-padded digits of nanoTime modulo
     * one billion. For example, nanoTime 123456789012 gives 456789012 and the number
     * "13456789012", which is most likely not registered yet.
     */
    static String newTel() {
        return String.format("13%09d", System.nanoTime() % 1_000_000_000L);
    }

    /** The code the stand-in server sent to the phone. */
    static String smsCode(String tel) throws Exception {
        // Sends a GET to the sms path for this phone under the address in the xiashu.server system
        // property and returns the whole body as UTF-8. try-with-resources closes the stream even
        // if the read fails.
        try (InputStream in = new URL(System.getProperty("xiashu.server") + "/post.bookapp.example/sms/" + tel).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Sets the text directly instead of simulating key presses, which is enough for the screens
     * that read the field on tap. An id missing from the layout makes setText throw.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Used where the toast only appears after a server round trip, so it cannot be read right
     * after the tap.
     */
    static void waitForToast(String toast) {
        TestSupport.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Once a code is requested, the button text becomes a number of seconds followed by 秒. This
     * waits for that text, then checks that the button cannot be tapped again while the countdown
     * runs.
     */
    static void countingDown(Activity activity) {
        TestSupport.idleUntil(() -> text(activity, R.id.codeButton).matches("\\d+秒"));
        assertFalse(activity.findViewById(R.id.codeButton).isClickable());
    }

    @Test
    public void registerBySmsCodeFromTheDrawer() throws Exception {
        // Path: the drawer user item opens code login, and its register link opens code
        // registration. Each screen is built from the intent its predecessor started.
        MainActivity main = AppShellTest.startMain();
        tap(main.findViewById(R.id.drawerUser));
        LoginByCodeActivity login = Robolectric.buildActivity(LoginByCodeActivity.class, next(main)).setup().get();
        tap(login.findViewById(R.id.toReg));
        RegisterByCodeActivity reg = Robolectric.buildActivity(RegisterByCodeActivity.class, next(login)).setup().get();
        tap(reg.findViewById(R.id.codeButton));
        // With an empty phone field the code button toasts at once without any request, so no wait
        // is needed.
        assertEquals("请先输入注册手机号", ShadowToast.getTextOfLatestToast());

        String tel = newTel();
        type(reg, R.id.unameEditText, tel);
        tap(reg.findViewById(R.id.codeButton));
        countingDown(reg);
        type(reg, R.id.nicknameEditText, "号" + tel);
        // The code "0" is rejected by the server first, so the invalid-code toast is awaited
        // before the real code is fetched and typed.
        type(reg, R.id.codeEditText, "0");
        tap(reg.findViewById(R.id.regBtn));
        waitForToast("验证码无效");
        type(reg, R.id.codeEditText, smsCode(tel));
        tap(reg.findViewById(R.id.regBtn));
        // A successful registration finishes the register screen and also the login screen under
        // it, and stores the user. That is why Api reports the phone number and the drawer shows
        // the nickname.
        TestSupport.idleUntil(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals(tel, Api.getInstance().getSpUserInfo().tel);
        assertEquals("号" + tel, main.drawerNickname.getText().toString());
    }

    @Test
    public void logInBySmsCodeAndByPassword() throws Exception {
        // Creates the phone account directly through Api (send, check, then register with an empty
        // second argument). The "reg" id it returns is the UID expected after the screen login
        // later in this test.
        String tel = newTel();
        TestSupport.call(cb -> Api.getInstance().sendSms(tel, cb));
        String code = smsCode(tel);
        TestSupport.call(cb -> Api.getInstance().checkSms(tel, code, cb));
        String telUid = TestSupport.call(cb -> Api.getInstance().telReg(tel, "", cb)).getJSONObject("reg").getString("id");

        LoginByCodeActivity login = Robolectric.buildActivity(LoginByCodeActivity.class).setup().get();
        // An empty phone field makes the login button toast at once.
        tap(login.findViewById(R.id.loginBtn));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.unameEditText, tel);
        tap(login.findViewById(R.id.codeButton));
        countingDown(login);
        type(login, R.id.codeEditText, "0");
        tap(login.findViewById(R.id.loginBtn));
        waitForToast("验证码无效");
        type(login, R.id.codeEditText, smsCode(tel));
        tap(login.findViewById(R.id.loginBtn));
        TestSupport.idleUntil(login::isFinishing);
        assertEquals(telUid, Api.getInstance().getStrUID());

        // registerAs leaves a logged-in user whose UID is saved here. removeSpUserInfo then clears
        // the stored user, so the password login starts logged out.
        String name = TestSupport.registerAs("p" + System.nanoTime());
        String uid = Api.getInstance().getStrUID();
        Api.getInstance().removeSpUserInfo();
        LoginByCodeActivity byPass = Robolectric.buildActivity(LoginByCodeActivity.class).setup().get();
        // passlogin switches to the user-name and password form and hides the phone layout. The
        // login button then checks the user-name field before the password field, as the next two
        // toasts show.
        tap(byPass.findViewById(R.id.passlogin));
        assertEquals(View.GONE, byPass.findViewById(R.id.telLayout).getVisibility());
        tap(byPass.findViewById(R.id.loginBtn));
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(byPass, R.id.unameEditText2, name);
        tap(byPass.findViewById(R.id.loginBtn));
        assertEquals("请输入用密码", ShadowToast.getTextOfLatestToast());
        type(byPass, R.id.pwdEditText2, name + "x");
        tap(byPass.findViewById(R.id.loginBtn));
        waitForToast("用户名或密码错误");
        // A refused login leaves no user, which Api reports as UID 0.
        assertEquals(0, Api.getInstance().getUID());
        type(byPass, R.id.pwdEditText2, name);
        tap(byPass.findViewById(R.id.loginBtn));
        TestSupport.idleUntil(byPass::isFinishing);
        assertEquals(uid, Api.getInstance().getStrUID());
    }

    @Test
    public void smsCountdownGoesOnInTheReopenedScreen() {
        // The countdown is started, then the screen is taken through pause, stop and destroy. A
        // freshly built login screen must still show the countdown, so its state outlives the
        // activity instance.
        ActivityController<LoginByCodeActivity> first = Robolectric.buildActivity(LoginByCodeActivity.class).setup();
        type(first.get(), R.id.unameEditText, newTel());
        tap(first.get().findViewById(R.id.codeButton));
        countingDown(first.get());
        first.pause().stop().destroy();

        LoginByCodeActivity again = Robolectric.buildActivity(LoginByCodeActivity.class).setup().get();
        countingDown(again);
    }

    @Test
    public void registerAndLogInByUserNameFromTheMyTab() {
        // Permissions are granted before setup so the main screen loads its tabs.
        // navigation_yonghu shows the fragment at index 4, whose avatar and login item both start
        // LoginActivity.
        TestSupport.grantPermissions();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        tap(main.findViewById(R.id.navigation_yonghu));
        View personal = main.mFragments.get(4).getView();
        tap(personal.findViewById(R.id.avatar));
        // Only the avatar's intent is checked and consumed; the login screen itself is built from
        // the login item's intent.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        tap(personal.findViewById(R.id.item_login));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(main)).setup().get();
        tap(login.findViewById(R.id.toReg));
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, next(login)).setup().get();

        String name = "n" + System.nanoTime();
        type(reg, R.id.unameEditText, name);
        type(reg, R.id.nicknameEditText, "昵" + name);
        type(reg, R.id.pwdEditText, "pw123456");
        // Different password and confirmation values are refused at once with a toast, before any
        // request.
        type(reg, R.id.pwd2EditText, "pw654321");
        tap(reg.findViewById(R.id.regBtn));
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.pwd2EditText, "pw123456");
        tap(reg.findViewById(R.id.regBtn));
        TestSupport.idleUntil(reg::isFinishing);
        String uid = Api.getInstance().getStrUID();
        assertEquals("昵" + name, main.drawerNickname.getText().toString());
        // The pause and resume make the personal tab refresh from the new user: nickname with ID,
        // and the login item hidden.
        controller.pause().resume();
        assertEquals(String.format("昵%s [ID: %s]", name, uid), ((TextView) personal.findViewById(R.id.nickname)).getText().toString());
        assertEquals(View.GONE, personal.findViewById(R.id.item_login).getVisibility());

        // Logout asks for confirmation, and the positive button clears the user. The login screen
        // built earlier is still open and is reused for the user-name login.
        tap(personal.findViewById(R.id.item_logout));
        tap(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, Api.getInstance().getUID());
        type(login, R.id.unameEditText, name);
        // This is one character longer than the registered password, so the login must fail.
        type(login, R.id.pwdEditText, "pw1234567");
        tap(login.findViewById(R.id.loginBtn));
        waitForToast("用户名或密码错误");
        type(login, R.id.pwdEditText, "pw123456");
        tap(login.findViewById(R.id.loginBtn));
        TestSupport.idleUntil(login::isFinishing);
        assertEquals(uid, Api.getInstance().getStrUID());
    }

    @Test
    public void myProfileEditedAndPasswordChanged() {
        // registerAs logs in a fresh user whose nickname starts as its name. The info screen
        // therefore shows the name as the user name and, with the UID, as the nickname.
        String name = TestSupport.registerAs("e" + System.nanoTime());
        MainActivity main = AppShellTest.startMain();
        tap(main.findViewById(R.id.navigation_yonghu));
        tap(main.mFragments.get(4).getView().findViewById(R.id.item_info));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, next(main)).setup().get();
        TestSupport.idleUntil(() -> text(info, R.id.username).equals(name));
        assertEquals(name + "[ID:" + Api.getInstance().getStrUID() + "]", text(info, R.id.nickname));

        tap(info.findViewById(R.id.toedit));
        // The intent is kept so the editor's result can be delivered against it later.
        Intent toEdit = next(info);
        InfoEditorActivity edit = Robolectric.buildActivity(InfoEditorActivity.class, toEdit).setup().get();
        // An empty nickname is refused after an asynchronous toast, and the editor stays open.
        type(edit, R.id.nickname, "");
        tap(edit.findViewById(R.id.saveBtn));
        waitForToast("昵称不能为空");
        assertFalse(edit.isFinishing());
        type(edit, R.id.nickname, "新名字");
        type(edit, R.id.qq, "10001");
        tap(edit.findViewById(R.id.gender_nv));
        tap(edit.findViewById(R.id.saveBtn));
        TestSupport.idleUntil(edit::isFinishing);
        assertEquals("新名字", main.drawerNickname.getText().toString());
        // Robolectric does not pass the editor's result back to the info screen on its own, so it
        // is delivered here. On RESULT_OK the info screen shows the new gender and QQ.
        shadowOf(info).receiveResult(toEdit, Activity.RESULT_OK, null);
        TestSupport.idleUntil(() -> text(info, R.id.gender).equals("女"));
        assertEquals("10001", text(info, R.id.qq));

        tap(info.findViewById(R.id.toeditpwd));
        PasswordEditorActivity password = Robolectric.buildActivity(PasswordEditorActivity.class, next(info)).setup().get();
        // The checks come in order: empty fields, then a mismatch (both toasted at once), then the
        // six-character minimum, whose toast is awaited instead.
        tap(password.findViewById(R.id.saveBtn));
        assertEquals("请依次填写新旧密码!", ShadowToast.getTextOfLatestToast());
        type(password, R.id.pwd2, "abc");
        type(password, R.id.pwd3, "abd");
        tap(password.findViewById(R.id.saveBtn));
        assertEquals("新密码两次输入不一致!", ShadowToast.getTextOfLatestToast());
        type(password, R.id.pwd3, "abc");
        tap(password.findViewById(R.id.saveBtn));
        waitForToast("提示:密码至少6位");
        type(password, R.id.pwd2, "secret77");
        type(password, R.id.pwd3, "secret77");
        tap(password.findViewById(R.id.saveBtn));
        TestSupport.idleUntil(password::isFinishing);
        assertEquals("提示:密码修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in through Api with the new password returning status "1" shows that the change
        // reached the server.
        assertEquals("1", TestSupport.call(cb -> Api.getInstance().login(name, "secret77", cb)).getJSONObject("login").getString("status"));
    }
}
