/*
 * Lets a user sign in either with a phone number plus SMS code or with a username and password,
 * switching between two layouts on the same screen. Clicks from the bound views all arrive at
 * onclick, which checks the input and runs chained network calls. A successful login saves the
 * user info and posts events, and the event subscriber in this class answers by setting RESULT_OK
 * and finishing. The resend countdown on the SMS button is persisted as a start value plus a
 * timestamp in shared preferences, so reopening the screen resumes the remaining seconds.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.button.MaterialButton;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.LoginResp;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.utils.SharedPreUtils;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 使用短信验证码登录
 */
public class LoginByCodeActivity extends BaseActivity {

    @BindView(R.id.telLayout)
    RelativeLayout telLayout;
    @BindView(R.id.passLayout)
    RelativeLayout passLayout;
    @BindView(R.id.passlogin)
    Button passlogin;
    @BindView(R.id.tellogin)
    Button tellogin;
    @BindView(R.id.unameEditText)
    EditText usernameEditText;
    @BindView(R.id.codeEditText)
    EditText codeEditText;
    @BindView(R.id.unameEditText2)
    EditText usernameEditText2;
    @BindView(R.id.pwdEditText2)
    EditText pwdEditText2;
    @BindView(R.id.codeButton)
    MaterialButton codeButton;

    /**
     * Seconds left on the SMS resend countdown; each tick rewrites it, but only the starting 60
     * and its start time are persisted.
     */
    int countDown = 0;
    MyCountDownTimer myCountDownTimer;
    /**
     * Phone number read at the last code or login click; the telLogin callback reads this field
     * once checkSms has succeeded.
     */
    String tel = "";
    /**
     * True while the password form is shown, which decides which branch loginBtn takes; starting
     * false makes the phone and code form the default.
     */
    boolean ispass = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        setActionBarTitle("登录");
        ButterKnife.bind(this);
        // Remaining seconds are the stored start value minus the seconds elapsed since it was
        // stored: 60 saved at t=1000 and reopened at t=1025 gives 60-25=35, so the timer resumes
        // at 35. With no stored time, lasttime defaults to now, sub is 0 and the stored count
        // (default 0) is used unchanged.
        countDown = SharedPreUtils.getInstance().getInt("CountDown", 0);
        int now = (int) (System.currentTimeMillis() / 1000);
        int lasttime = SharedPreUtils.getInstance().getInt("CountDownTime", now);
        int sub = now - lasttime;
        countDown = countDown - sub;
        // Zero or below means the earlier countdown already ran out, so the button is left
        // clickable.
        if (countDown > 0) {
            startCountDownTimer(countDown);
        }
        // EventBus does not allow the same subscriber to be registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only the phone and code layout is shown at start, matching ispass being false.
        if (!ispass)
            passLayout.setVisibility(View.GONE);
    }

    @OnClick({R.id.loginBtn, R.id.toReg, R.id.codeButton, R.id.passlogin, R.id.tellogin})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.codeButton:
                tel = usernameEditText.getText().toString().trim();
                if (tel.equals("")) {
                    ToastUtils.show("请输入手机号");
                    return;
                }
                Api.getInstance().sendSms(tel, new MySimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        // Only status 1 starts the 60-second lockout and records it with the
                        // current epoch second for onCreate to resume; the server's message is
                        // shown in either case.
                        if (jsonObject.getInteger("status") == 1) {
                            LoginByCodeActivity.this.startCountDownTimer(60);
                            SharedPreUtils.getInstance().putInt("CountDown", 60);
                            SharedPreUtils.getInstance().putInt("CountDownTime", (int) (System.currentTimeMillis() / 1000));

                        }
                        ToastUtils.show(jsonObject.getString("msg"));

                    }
                });
                break;
            case R.id.loginBtn:
                // The password branch returns early so the phone and code steps below never run
                // for it.
                if (ispass) {
                    String uname = usernameEditText2.getText().toString().trim();
                    String pass = pwdEditText2.getText().toString().trim();
                    if (uname.equals("")) {
                        ToastUtils.show("请输入用户名");
                        return;
                    }
                    if (pass.equals("")) {
                        ToastUtils.show("请输入用密码");
                        return;
                    }

                    //调登录接口
                    Api.getInstance().login(uname, pass, new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            ToastUtils.show(e.getMessage());
                        }

                        @Override
                        public void onSuccess(String response) {
                            LoginResp loginResp = JSON.parseObject(response, LoginResp.class);
                            // The literal comes first, so a null status counts as failure instead
                            // of being dereferenced.
                            if ("1".equals(loginResp.login.status)) {
                                Api.getInstance().saveSpUserInfo(loginResp.login);
                                // The first event is also delivered to onMessageEvent in this
                                // class, which sets RESULT_OK and finishes.
                                EventBus.getDefault().post(new BaseEvent("重新加载用户信息"));
                                EventBus.getDefault().post(new BaseEvent("用户登录刷新书架列表"));
                                hideSoftInputFromWindow();
                                finish();
                            }
                            // The server message is shown whether or not the login succeeded.
                            ToastUtils.show(loginResp.login.msg);

                        }
                    });
                    return;
                }
                tel = usernameEditText.getText().toString().trim();
                String code = codeEditText.getText().toString().trim();
                if (tel.equals("")) {
                    ToastUtils.show("请输入手机号");
                    return;
                }
                if (code.equals("")) {
                    ToastUtils.show("请输入短信验证码");
                    return;
                }
                // Login by phone takes two calls: checkSms verifies the code, and only when its
                // status is 1 does telLogin sign in with the phone number alone.
                Api.getInstance().checkSms(tel, code, new MySimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getInteger("status") != 1) {
                            ToastUtils.show("验证码无效");
                            return;
                        }
                        Api.getInstance().telLogin(tel, new MySimpleCallBack<String>() {
                            @Override
                            public void onSuccess(String response) {
                                LoginResp loginResp = JSON.parseObject(response, LoginResp.class);
                                if ("1".equals(loginResp.login.status)) {
                                    Api.getInstance().saveSpUserInfo(loginResp.login);
                                    EventBus.getDefault().post(new BaseEvent("重新加载用户信息"));
                                    EventBus.getDefault().post(new BaseEvent("用户登录刷新书架列表"));
                                    hideSoftInputFromWindow();
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                ToastUtils.show(loginResp.login.msg);
                            }
                        });

                    }
                });

                break;
            case R.id.toReg:
                Intent it = new Intent(this, RegisterByCodeActivity.class);
                startActivity(it);
                break;
            case R.id.passlogin:
                // Shows the password form and swaps the tab colours; the selected tab gets a white
                // background with primary-coloured text.
                ispass = true;
                telLayout.setVisibility(View.GONE);
                passLayout.setVisibility(View.VISIBLE);
                tellogin.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tellogin.setTextColor(getResources().getColor(R.color.textWhite));
                passlogin.setBackgroundColor(getResources().getColor(R.color.textWhite));
                passlogin.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case R.id.tellogin:
                // Mirror of the passlogin case: restores the phone form and gives tellogin the
                // selected colours.
                ispass = false;
                passLayout.setVisibility(View.GONE);
                telLayout.setVisibility(View.VISIBLE);
                tellogin.setBackgroundColor(getResources().getColor(R.color.textWhite));
                tellogin.setTextColor(getResources().getColor(R.color.colorPrimary));
                passlogin.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                passlogin.setTextColor(getResources().getColor(R.color.textWhite));
                break;
        }
    }

    /**
     * Any login path that posts the user-info reload action ends here, returning RESULT_OK to the
     * caller and closing; other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {//在ui线程执行
        String action = event.getAction();
        switch (action) {
            case "重新加载用户信息":
                LoginByCodeActivity.this.setResult(RESULT_OK);
                finish();
                break;
        }

    }

    /**
     * n is in seconds and the timer ticks every 1000 ms, so startCountDownTimer(60) runs for 60000
     * ms.
     */
    public void startCountDownTimer(int n) {
        myCountDownTimer = new MyCountDownTimer(n * 1000, 1000);
        myCountDownTimer.start();
    }

    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies to millisUntilFinished before the division, so 59500 ms gives 59;
            // the button shows the whole seconds left and stays unclickable until onFinish.
            countDown = (int) millisUntilFinished / 1000;
            if (codeButton != null) {
                codeButton.setClickable(false);
                codeButton.setText(countDown + "秒");
            }
        }

        @Override
        public void onFinish() {
            // The null check stops a late callback from touching a view field that has already
            // been cleared.
            if (codeButton != null) {
                codeButton.setText("重新获取");
                codeButton.setClickable(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from reaching this activity's views once it is destroyed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

}
