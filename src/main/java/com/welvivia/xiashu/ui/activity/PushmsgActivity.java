/*
 * Shows a push notification's title and content, taken from intent extras and rendered as HTML,
 * and closes when the submit button is tapped.
 */
package com.welvivia.xiashu.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvivia.xiashu.R;
import com.welvivia.xiashu.ui.base.BaseActivity;

public class PushmsgActivity extends BaseActivity {
    @BindView(R.id.titleText)
    TextView titleText;

    @BindView(R.id.contentText)
    TextView contentText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        ButterKnife.bind(this);
        setActionBarTitle("消息通知");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra becomes an empty string. With no extras at all, both views keep
            // their layout text.
            String title = bundle.getString("title", "");
            String content = bundle.getString("content", "");
            titleText.setText(Html.fromHtml(title));
            contentText.setText(Html.fromHtml(content));
        }
    }

    @OnClick(R.id.submitBtn)
    public void onclick(View view){
        finish();
    }

}
