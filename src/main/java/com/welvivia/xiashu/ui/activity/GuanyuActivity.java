/*
 * Shows an about page whose body comes from the server. onCreate inflates the layout and binds
 * contentText through ButterKnife. It then requests the page named "about" and renders the
 * returned HTML content when the response status is 1.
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

public class GuanyuActivity extends BaseActivity {

    @BindView(R.id.contentText)
    TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanyu);
        setActionBarTitle("关于我们");

        // Binding must come after setContentView, because it looks up views in the inflated
        // layout, and before the request, because the callback writes to contentText.
        ButterKnife.bind(this);

        Api.getInstance().getPage("about", new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // Any status other than 1 leaves the text view unchanged.
                if (jsonObject.getInteger("status") == 1) {
                    contentText.setText(Html.fromHtml(jsonObject.getString("content")));
                }
            }
        });
    }
}
