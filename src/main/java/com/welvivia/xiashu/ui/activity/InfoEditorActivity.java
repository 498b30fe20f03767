/*
 * Lets a signed-in user edit nickname, QQ, email and sex. initView loads the stored UserInfo from
 * Api, fills the fields, and keeps userInfo.sex in step with the radio group. The save click
 * copies the text fields into the same object and posts them. On status 1 it stores the object
 * locally, posts two BaseEvent messages, returns RESULT_OK and finishes. The userInfo object is
 * shared by both paths and is changed before the server answers.
 */
package com.welvivia.xiashu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.model.bean.UserInfo;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;

public class InfoEditorActivity extends BaseActivity {

    @BindView(R.id.gender)
    RadioGroup gender;
    @BindView(R.id.nickname)
    EditText nickname;
    @BindView(R.id.qq)
    EditText qq;
    @BindView(R.id.email)
    EditText email;

    /**
     * Set in initView; both the radio listener and the save handler write into it, so it holds
     * exactly what gets posted and later saved.
     */
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_edit);
        setActionBarTitle("修改资料");

        ButterKnife.bind(this);

        initView();

    }

    public void initView() {
        userInfo = Api.getInstance().getSpUserInfo();

        nickname.setText(userInfo.nickname);
        qq.setText(userInfo.qq);
        email.setText(userInfo.email);

        // A sex value other than the two handled strings leaves no radio button checked, and
        // userInfo.sex keeps its loaded value until the user picks one.
        if ("男".equals(userInfo.sex)) {
            gender.check(genderArr[0]);
        } else if ("女".equals(userInfo.sex)) {
            gender.check(genderArr[1]);
        }
        // The listener is registered after the initial check call, so that programmatic check does
        // not trigger it.
        gender.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == genderArr[0]) {
                userInfo.sex = "男";
            } else if (checkedId == genderArr[1]) {
                userInfo.sex = "女";
            }
        });
    }

    /**
     * Index 0 is the radio id for 男 and index 1 for 女; initView and its listener both rely on this
     * order.
     */
    int[] genderArr = {R.id.gender_nan, R.id.gender_nv};

    @OnClick({R.id.saveBtn})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.saveBtn:
                userInfo.nickname = nickname.getText().toString();
                userInfo.qq = qq.getText().toString();
                userInfo.email = email.getText().toString();

                Api.getInstance().postUserInfo(userInfo.nickname, userInfo.qq, userInfo.sex, userInfo.email, new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        com.alibaba.fastjson.JSONObject editinfo = JSON.parseObject(response).getJSONObject("editinfo");
                        // On any other status the activity stays open and only the server message
                        // is shown; the edited values stay in userInfo but are not saved locally.
                        if (editinfo.getIntValue("status") == 1) {
                            ToastUtils.show(editinfo.getString("msg"));
                            Api.getInstance().saveSpUserInfo(userInfo);

                            EventBus.getDefault().post(new BaseEvent("重新加载用户信息"));
                            EventBus.getDefault().post(new BaseEvent("用户登录刷新书架列表"));
                            setResult(RESULT_OK);
                            finish();
                        }else{
                            ToastUtils.show(editinfo.getString("msg"));
                        }
                    }
                });

                break;
        }
    }
}
