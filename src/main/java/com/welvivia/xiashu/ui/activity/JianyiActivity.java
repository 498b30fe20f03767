/*
 * Shows the user's earlier feedback messages and lets them submit a new one. onCreate sets a
 * renderer on the expandable list and adds listeners that recolour a section header on expand and
 * collapse. It then fetches the message list and adds one section per message. The submit click
 * posts the trimmed text and shows the server's title and message in a dialog. That dialog's OK
 * button closes the screen only on status 1.
 */
package com.welvivia.xiashu.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.Msg;
import com.welvivia.xiashu.model.resp.MsgResp;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.utils.LogUtil;
import com.welvivia.xiashu.utils.StringUtils;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import iammert.com.expandablelib.ExpandableLayout;
import iammert.com.expandablelib.Section;

import org.greenrobot.eventbus.EventBus;

public class JianyiActivity extends BaseActivity {

    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.lastupdate)
    TextView lastupdate;
    @BindView(R.id.expandLayout)
    ExpandableLayout expandLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yijian);
        ButterKnife.bind(this);

        setActionBarTitle("意见建议");

        // Each section uses the same Msg as parent and child: the parent row shows the sender name
        // and time, and the child row shows the HTML body and the admin reply.
        expandLayout.setRenderer(new ExpandableLayout.Renderer<Msg, Msg>() {

            @Override
            public void renderParent(View view, Msg msg, boolean isExpanded, int parentPosition) {
                view.setBackgroundColor(getResources().getColor(R.color.dividingBg));

                ((TextView) view.findViewById(R.id.parentText)).setText(msg.getUName());

                ((TextView) view.findViewById(R.id.parentTime)).setText(StringUtils.dateConvert(msg.getTime(),"yyyy-MM-dd HH:mm"));
            }

            @Override
            public void renderChild(View view, Msg msg, int parentPosition, int childPosition) {
                ((TextView) view.findViewById(R.id.childText)).setText(Html.fromHtml(msg.getContent()));

                view.findViewById(R.id.reply1).setVisibility(View.VISIBLE);
                // A null reply shows a fixed not-yet-answered text; otherwise the reply text
                // follows the admin label.
                if (msg.getReply() == null) {
                    ((TextView) view.findViewById(R.id.reply1)).setText("管理员:尚未回复");
                } else {
                    ((TextView) view.findViewById(R.id.reply1)).setText("管理员:" + msg.getReply());
                }
            }
        });

        // Expanded headers get the dividing background and collapsed ones get white; the first
        // child of the section view is treated as the header row.
        expandLayout.setExpandListener((position, model, view) -> {
            //parent layout
            ((ViewGroup) view).getChildAt(0).setBackgroundColor(getResources().getColor(R.color.dividingBg));
        });

        expandLayout.setCollapseListener((position, model, view) -> {
            //parent layout
            ((ViewGroup) view).getChildAt(0).setBackgroundColor(getResources().getColor(R.color.textWhite));
        });

        Api.getInstance().getJianyi(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // The response is mapped onto MsgResp, whose lastupdate text and msg list drive
                // the screen.
                MsgResp resp = JSON.parseObject(response, MsgResp.class);
                lastupdate.setText(resp.lastupdate);

                LogUtil.e("===getMsg===:", " resp:" + JSON.toJSONString(resp));

                // Each message becomes its own section and is added already expanded, so every
                // body is visible on load; an empty list adds nothing.
                for (int i = 0; i < resp.msg.size(); i++) {
                    Section<Msg, Msg> section = new Section<>();
                    section.expanded = true;

                    section.parent = resp.msg.get(i);
                    section.children.add(resp.msg.get(i));

                    expandLayout.addSection(section);
                }

                // Posted once per successful fetch, after all sections have been added.
                EventBus.getDefault().post(new BaseEvent("我的建议列表"));
            }
        });
    }

    @OnClick({R.id.submitBtn})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.submitBtn:
                String content = editText.getText().toString().trim();
                // Content is trimmed first, so input made only of spaces also counts as empty and
                // sends nothing.
                if ("".equals(content)) {
                    ToastUtils.show("请输入内容");
                    return;
                }
                Api.getInstance().jianyi(content, new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        com.alibaba.fastjson.JSONObject jianyi = JSON.parseObject(response).getJSONObject("jianyi");

                        AlertDialog.Builder builder = new AlertDialog.Builder(JianyiActivity.this);
                        // The dialog appears whatever the status; status is checked only when OK
                        // is pressed, so a failed submit keeps the typed text for another try.
                        builder.setTitle(jianyi.getString("title"))
                                .setMessage(jianyi.getString("msg"))
                                .setPositiveButton("确定", (dialog, which) -> {
                                    if (jianyi.getIntValue("status") == 1) {
                                        JianyiActivity.this.finish();
                                    }
                                });
                        builder.show();
                    }
                });
                break;
        }
    }
}
