/*
 * Screen where the user types a new password twice and submits it. The binding class fills pwd2,
 * pwd3 and the save click handler during ButterKnife.bind in onCreate. On save, both fields must
 * be non-blank and equal before the value is posted through Api. The reply's "editpass" object
 * decides whether the screen closes or stays open.
 */
package com.welvivia.xiashu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class PasswordEditorActivity extends BaseActivity {

    @BindView(R.id.pwd2)
    EditText pwd2;
    @BindView(R.id.pwd3)
    EditText pwd3;
    String pwd1str, pwd2str, pwd3str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_edit);
        setActionBarTitle("修改密码");
        // bind must come after setContentView, because the binding looks up pwd2, pwd3 and saveBtn
        // in the inflated layout and fails if any is missing.
        ButterKnife.bind(this);

        initView();
    }

    @OnClick({R.id.saveBtn})
    public void onclick(View v) {
        if (v.getId() == R.id.saveBtn) {
            pwd2str = pwd2.getText().toString();
            pwd3str = pwd3.getText().toString();
            // Blankness is judged on trimmed text, but the untrimmed strings are compared and
            // sent, so " ab" and "ab" count as different passwords.
            if (pwd2str.trim().isEmpty() || pwd3str.trim().isEmpty()) {
                ToastUtils.show("请依次填写新旧密码!");
                return;
            }
            if (!pwd2str.equals(pwd3str)) {
                ToastUtils.show("新密码两次输入不一致!");
                return;
            }

            // Only the new password is passed, and the result arrives later in one of the two
            // callbacks below.
            Api.getInstance().postEditPass(pwd2str, new SimpleCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    JSONObject jsonObject = JSON.parseObject(s).getJSONObject("editpass");
                    // Status 1 shows "title:msg" and closes the screen. Any other status shows the
                    // same pair and keeps the fields, so the user can try again.
                    if (jsonObject.getIntValue("status")==1){
                        ToastUtils.show(jsonObject.getString("title") + ":" + jsonObject.getString("msg"));
                        finish();
                    }else {
                        ToastUtils.show(jsonObject.getString("title") + ":" + jsonObject.getString("msg"));
                    }
                }

                @Override
                public void onError(ApiException e) {

                }
            });

        }
    }

    public void initView() {

    }
}
