/*
 * Shows the signed-in user's profile and links to the profile and password editors.
 * Api.getUserInfo fetches the profile and setData renders it. The response should carry a getinfo
 * object whose status "1" marks success. Its data becomes a UserInfo that fills the avatar, seven
 * text views and the level icon, and is then saved through saveSpUserInfo. Returning from any
 * screen started for a result fetches the profile again.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.UserInfo;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserInfoActivity extends BaseActivity {


    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.level)
    ImageView level;

    /**
     * This order fixes the indices used in setData: 0 nickname, 1 username, 2 tel, 3 gender, 4 qq,
     * 5 email, 6 jifen.
     */
    @BindViews({R.id.nickname, R.id.username, R.id.tel, R.id.gender, R.id.qq, R.id.email, R.id.jifen})
    List<TextView> textViewList;
    /**
     * Request code for the profile editor; onActivityResult never checks it.
     */
    private final int REQ_EDIT = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        setActionBarTitle("我的资料");
        ButterKnife.bind(this);
        getData();
    }

    public void getData() {
        Api.getInstance().getUserInfo(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                setData(response);
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    public void setData(String response) {
        // getJSONObject returns null when getinfo is absent, and that case falls through to the
        // failure toast.
        JSONObject jsonObject = JSON.parseObject(response).getJSONObject("getinfo");
        if (jsonObject != null && "1".equals(jsonObject.getString("status"))) {
            UserInfo userInfo = jsonObject.getObject("data", UserInfo.class);
            if (userInfo == null) {
                return;
            }
            Glide.with(this).load(userInfo.avatar)
                    .apply(App.glide_options_avatar)
                    .into(avatar);
            // Example: nickname "reader" with id 42 shows "reader[ID:42]".
            textViewList.get(0).setText(userInfo.nickname + "[ID:" + userInfo.id + "]");
            textViewList.get(1).setText(userInfo.name);
            textViewList.get(2).setText(userInfo.tel);
            textViewList.get(3).setText(userInfo.sex);
            textViewList.get(4).setText(userInfo.qq);
            textViewList.get(5).setText(userInfo.email);
            // exp fills the jifen view and, when it is non-null, also sets the level icon.
            textViewList.get(6).setText(userInfo.exp);
            if (userInfo.exp != null) {
                // exp must be an integer string here; parseInt throws NumberFormatException
                // otherwise.
                level.setImageResource(Api.getInstance().vipnum(Integer.parseInt(userInfo.exp)));
            }
            Api.getInstance().saveSpUserInfo(userInfo);
        } else {
            ToastUtils.show("个人资料获取失败");
        }
    }

    @OnClick({R.id.toedit, R.id.toeditpwd})
    public void tap(View view) {
        switch (view.getId()) {
            case R.id.toedit:
                startActivityForResult(new Intent(this, InfoEditorActivity.class), REQ_EDIT);
                break;
            case R.id.toeditpwd:
                startActivity(new Intent(this, PasswordEditorActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code, so even cancelling the editor triggers a
        // fetch.
        getData();
    }
}
