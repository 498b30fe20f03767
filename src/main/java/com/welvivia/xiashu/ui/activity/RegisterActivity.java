/*
 * Handles the username and password registration screen. It checks four inputs in order, stops at
 * the first problem and shows it as a toast, and calls Api reg only when every check passes. On a
 * response with status "1", it saves the returned user info, posts an event asking listeners to
 * reload user info, hides the keyboard and closes. The server's message is shown as a toast
 * whether or not registration succeeded.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.RegResp;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity {
    /**
     * The list order follows the IDs here. onclick reads positions 0 to 3 as username, nickname,
     * password and confirmation.
     */
    @BindViews({R.id.unameEditText,R.id.nicknameEditText,R.id.pwdEditText,R.id.pwd2EditText})
    List<EditText> editTextList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_register);
        setActionBarTitle("注册");
        ButterKnife.bind(this);
    }

    @OnClick({R.id.regBtn, R.id.toLogin})
    public void onclick(View v){
        switch (v.getId()){
            case R.id.toLogin:
                // Opens the login screen without finishing this one.
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.regBtn:
                String uname = editTextList.get(0).getText().toString().trim();
                String nickname = editTextList.get(1).getText().toString().trim();
                String pwd1 = editTextList.get(2).getText().toString().trim();
                String pwd2 = editTextList.get(3).getText().toString().trim();

                String errMsg = "";

                // Only the first failing check produces a message. For example, an empty nickname
                // together with mismatched passwords shows only the nickname prompt. Both
                // passwords are compared after trimming.
                if("".equals(uname)){
                    errMsg = "请输入用户名";
                }else if("".equals(nickname)){
                    errMsg = "请输入用昵称";
                }else if("".equals(pwd1)){
                    errMsg = "请输入用密码";
                }else if(!pwd1.equals(pwd2)){
                    errMsg = "两次密码不一致";
                }
                if(!"".equals(errMsg)){
                    ToastUtils.show(errMsg);
                    return;
                }

                Api.getInstance().reg(uname, nickname, pwd1, new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // A request failure only shows the exception message; the screen stays
                        // open.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Parses the whole body into RegResp, so the reg object must be present
                        // for the status check.
                        RegResp regResp = JSON.parseObject(response, RegResp.class);
                        if("1".equals(regResp.reg.status)){
                            Api.getInstance().saveSpUserInfo(regResp.reg);
                            EventBus.getDefault().post(new BaseEvent("重新加载用户信息"));
                            hideSoftInputFromWindow();
                            finish();
                        }
                        // This also runs after finish on success, so the server's message appears
                        // in both outcomes.
                        ToastUtils.show(regResp.reg.msg);
                    }
                });
                break;
        }
    }
}
