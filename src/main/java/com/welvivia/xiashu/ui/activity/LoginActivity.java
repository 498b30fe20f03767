/*
 * Signs a user in by name and password and links to registration. The login click checks that both
 * trimmed fields are non-empty, then calls Api.login. On status "1" it stores the returned login
 * record, posts two BaseEvent messages, hides the keyboard and finishes. The server message is
 * toasted for every successful response. Pressing back sets RESULT_OK before closing.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.LoginResp;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.unameEditText)
    EditText usernameEditText;
    @BindView(R.id.pwdEditText)
    EditText pwdEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setActionBarTitle("登录");

        ButterKnife.bind(this);
    }

    @OnClick({R.id.loginBtn, R.id.toReg})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.loginBtn:
                // Both values are trimmed, so leading and trailing spaces in the password are
                // dropped before sending.
                String username = usernameEditText.getText().toString().trim();
                String pwd = pwdEditText.getText().toString().trim();
                if (username.equals("")) {
                    ToastUtils.show("请输入用户名");
                    return;
                }
                if (pwd.equals("")) {
                    ToastUtils.show("请输入用密码");
                    return;
                }

                Api.getInstance().login(username, pwd, new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Network or API failures only show the exception message; the form stays
                        // as typed.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        LoginResp resp = JSON.parseObject(response, LoginResp.class);
                        // status is compared as a string, and calling equals on the literal sends
                        // a missing status down the failure path.
                        if ("1".equals(resp.login.status)) {
                            Api.getInstance().saveSpUserInfo(resp.login);

                            EventBus.getDefault().post(new BaseEvent("重新加载用户信息"));
                            EventBus.getDefault().post(new BaseEvent("用户登录刷新书架列表"));

                            hideSoftInputFromWindow();
                            finish();
                        }
                        // Runs for both outcomes, so the message also appears after a successful
                        // login while the activity is finishing.
                        ToastUtils.show(resp.login.msg);
                    }
                });
                break;
            case R.id.toReg:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with back reports RESULT_OK to the caller even when no login happened.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
