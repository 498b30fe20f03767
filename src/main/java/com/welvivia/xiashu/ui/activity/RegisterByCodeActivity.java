/*
 * Handles registration by phone number and SMS code. Requesting a code calls sendSms; on status 1
 * it starts a 60-second countdown that disables the code button. It also stores the seconds and a
 * start timestamp in shared preferences, so a reopened screen resumes the remaining time.
 * Registering validates the inputs, checks the code with checkSms, and calls telReg only when that
 * check returns status 1. A successful registration saves user info, posts reload events for user
 * info and the bookshelf, and closes the screen. onDestroy cancels the running timer.
 */
package com.welvivia.xiashu.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.button.MaterialButton;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.RegResp;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.utils.SharedPreUtils;
import com.welvivia.xiashu.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RegisterByCodeActivity extends BaseActivity {
    /**
     * Positions 0, 1 and 2 are read as phone number, nickname and code.
     */
    @BindViews({R.id.unameEditText,R.id.nicknameEditText,R.id.codeEditText})
    List<EditText> editTextList;

    @BindView(R.id.codeButton)
    MaterialButton codeButton;

    /**
     * The timer currently running; it is cancelled in onDestroy.
     */
    MyCountDownTimer myCountDownTimer;
    /**
     * Remaining seconds: computed in onCreate from saved values and updated on each tick.
     */
    int countDown = 0;

    /**
     * A field rather than a local, because both click branches set it and the nested callbacks
     * read it later.
     */
    String regtel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_register2);
        setActionBarTitle("注册");
        ButterKnife.bind(this);

        countDown = SharedPreUtils.getInstance().getInt("CountSecond", 0);
        int nowTime = (int) (System.currentTimeMillis() / 1000);
        // If no timestamp was saved, the default of nowTime makes the elapsed time zero.
        int oldTime = SharedPreUtils.getInstance().getInt("CountSecondTime", nowTime);

        // Example: 60 seconds saved at timestamp 1000 and reopened at 1025 gives 35, so a
        // 35-second timer starts. Reopened at 1070, the result is -10, so no timer starts and the
        // button stays clickable.
        countDown = countDown - (nowTime - oldTime);
        if (countDown > 0) {
            startCountDownTimer(countDown);
        }
    }


    @OnClick({R.id.regBtn, R.id.toLogin, R.id.codeButton})
    public void onclick(View v){
        switch (v.getId()){
            case R.id.toLogin:
                finish();
                break;
            case R.id.regBtn:
                regtel = editTextList.get(0).getText().toString().trim();
                String regnickname = editTextList.get(1).getText().toString().trim();
                String code = editTextList.get(2).getText().toString().trim();

                String errMsg = "";

                // The order is phone, then code, then nickname, and only the first missing value
                // is reported.
                if("".equals(regtel)){
                    errMsg = "请输入注册手机号";
                }else if("".equals(code)){
                    errMsg = "请输入验证码";
                } else if("".equals(regnickname)){
                    errMsg = "请输入用昵称";
                }

                if(!"".equals(errMsg)){
                    ToastUtils.show(errMsg);
                    return;
                }

                // The calls are chained: telReg runs only inside a successful code check, so a
                // wrong code never creates an account.
                Api.getInstance().checkSms(regtel, code, new MySimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject j = JSON.parseObject(response);
                        if(!(j.getInteger("status") == 1)){
                            ToastUtils.show("验证码无效");
                        }else {
                            Api.getInstance().telReg(regtel, regnickname, new MySimpleCallBack<String>() {
                                @Override
                                public void onSuccess(String response) {
                                    RegResp resp = JSON.parseObject(response, RegResp.class);
                                    // Here the status is compared as the string "1", while the SMS
                                    // responses compare an integer status.
                                    if("1".equals(resp.reg.status)){
                                        Api.getInstance().saveSpUserInfo(resp.reg);
                                        EventBus.getDefault().post(new BaseEvent("重新加载用户信息"));
                                        EventBus.getDefault().post(new BaseEvent("用户登录刷新书架列表"));
                                        hideSoftInputFromWindow();
                                        finish();
                                    }
                                    // Shown on success too, after finish has been requested.
                                    ToastUtils.show(resp.reg.msg);
                                }
                            });
                        }
                    }
                });

                break;
            case R.id.codeButton:
                // The phone number is read again on each press, because the user may have edited
                // it since the last request.
                regtel = editTextList.get(0).getText().toString().trim();

                if(regtel.equals("")){
                    ToastUtils.show("请先输入注册手机号");
                    return;
                }

                Api.getInstance().sendSms(regtel, new MySimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject j = JSON.parseObject(response);
                        // The countdown and the saved state start only on status 1; the server's
                        // msg is toasted in both cases.
                        if(j.getInteger("status") == 1){
                            startCountDownTimer(60);
                            // The seconds and the timestamp in seconds are saved together;
                            // onCreate reads both to resume the timer.
                            SharedPreUtils.getInstance().putInt("CountSecond", 60);
                            long time = System.currentTimeMillis();
                            //时间戳
                            SharedPreUtils.getInstance().putInt("CountSecondTime", (int) (time / 1000));
                        }
                        ToastUtils.show(j.getString("msg"));
                    }
                });
                break;
        }
    }


    /**
     * Converts seconds to milliseconds with a one-second tick; for example, 35 becomes 35000 ms.
     */
    public void startCountDownTimer(int count){
        // 第一个参数：倒计时总毫秒数
        // 第二个参数：每单位毫秒回调
        myCountDownTimer = new MyCountDownTimer(count * 1000, 1000);
        myCountDownTimer.start();
    }

    public class MyCountDownTimer extends CountDownTimer{
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished 还剩的毫秒数
            countDown = (int)millisUntilFinished/1000;
            // The null check lets the timer fire safely when the button field is not set.
            if (codeButton!=null) {
                codeButton.setClickable(false); // 设置不能点击
                codeButton.setText(countDown + "秒"); // 设置倒计时时间
            }
        }

        @Override
        public void onFinish() {
            // Re-enables the button once the full time has run out.
            if (codeButton != null) {
                codeButton.setText("重新获取");
                codeButton.setClickable(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks after the screen is gone. The saved seconds and timestamp
        // remain, so reopening resumes the remaining time.
        if(myCountDownTimer != null){
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
