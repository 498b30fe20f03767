/*
 * Shows the disclaimer screen: it requests the page keyed "disdaimer" through Api.getPage. When
 * the response's status is 1, it renders the HTML in the content field into contentText. Errors
 * are ignored, and the text view then stays as the layout left it.
 */
package com.welvivia.xiashu.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * 免责声明
 */
public class MianzeActivity extends BaseActivity {

    @BindView(R.id.contentText)
    TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mianze);
        setActionBarTitle("免责声明");
        ButterKnife.bind(this);

        Api.getInstance().getPage("disdaimer", new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String response) {
                JSONObject resp = JSON.parseObject(response);
                // Only a status of 1 updates the text. Any other status, like a request error,
                // leaves the screen without content and shows no message.
                if (resp.getInteger("status") == 1) {
                    contentText.setText(Html.fromHtml(resp.getString("content")));
                }
            }
        });
    }
}
