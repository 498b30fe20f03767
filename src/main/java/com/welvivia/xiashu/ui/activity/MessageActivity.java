/*
 * Shows the message-notification screen. After binding the views, it installs a renderer and
 * expand and collapse listeners on the ExpandableLayout, then requests the messages through
 * Api.getMsg. On success it parses a MsgResp, shows its lastupdate text and adds one expanded
 * section per message. It then posts a BaseEvent and stores the current time under
 * "lastReadMsgTime".
 */
package com.welvivia.xiashu.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.Msg;
import com.welvivia.xiashu.model.resp.MsgResp;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.utils.SharedPreUtils;
import com.welvivia.xiashu.utils.StringUtils;

import iammert.com.expandablelib.ExpandableLayout;
import iammert.com.expandablelib.Section;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息通知
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.lastupdate)
    TextView lastupdate;

    @BindView(R.id.expandLayout)
    ExpandableLayout expandableLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setActionBarTitle("消息通知");
        // Must come after setContentView, since the bound views are looked up in the content just
        // set; lastupdate and expandableLayout are used right after.
        ButterKnife.bind(this);

        expandableLayout.setRenderer(new ExpandableLayout.Renderer<Msg, Msg>() {
            @Override
            public void renderParent(View view, Msg model, boolean isExpanded, int parentPosition) {
                // Headers are drawn with dividingBg, the same colour the expand listener applies,
                // because every section is added already expanded.
                view.setBackgroundColor(getResources().getColor(R.color.dividingBg));
                ((TextView) view.findViewById(R.id.parentText)).setText(model.getName());
                ((TextView) view.findViewById(R.id.parentTime)).setText(StringUtils.dateConvert(model.getTime(), "yyyy-MM-dd HH:mm"));
            }

            @Override
            public void renderChild(View view, Msg model, int parentPosition, int childPosition) {
                ((TextView) view.findViewById(R.id.childText)).setText(Html.fromHtml(model.getContent()));
                // The reply line is only made visible for messages of type "reply". Writing the
                // constant first also covers a null type without an exception.
                if ("reply".equals(model.getType())) {
                    view.findViewById(R.id.reply1).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.reply1)).setText(model.getReply());
                }
            }
        });

        // Child 0 of the section view is taken as its header row. Expanding paints it dividingBg
        // and collapsing paints it textWhite, so the colour follows the open state.
        expandableLayout.setExpandListener((parentPos, model, view) ->
                ((ViewGroup) view).getChildAt(0).setBackgroundColor(getResources().getColor(R.color.dividingBg)));
        expandableLayout.setCollapseListener((parentPos, model, view) ->
                ((ViewGroup) view).getChildAt(0).setBackgroundColor(getResources().getColor(R.color.textWhite)));

        Api.getInstance().getMsg(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                MsgResp resp = JSON.parseObject(response, MsgResp.class);
                lastupdate.setText(resp.lastupdate);
                // Every message is both a section's parent and its only child. The header shows
                // its name and time, and the expandable body shows its HTML content and any reply.
                for (int i = 0; i < resp.msg.size(); i++) {
                    Section<Msg, Msg> section = new Section<>();
                    // Starting expanded shows every message's content right away and keeps the
                    // header colour in line with the renderer.
                    section.expanded = true;
                    section.parent = resp.msg.get(i);
                    section.children.add(resp.msg.get(i));
                    expandableLayout.addSection(section);
                }
                // The event and the stored read time are written only after a successful load, so
                // a failed request leaves the last read time unchanged. The stored format keeps
                // seconds, unlike the minute-level format used on screen.
                EventBus.getDefault().post(new BaseEvent("阅读消息通知"));
                SharedPreUtils.getInstance().putString("lastReadMsgTime", StringUtils.dateConvert(StringUtils.getSecondTimestamp(), "yyyy-MM-dd HH:mm:ss"));
            }
        });
    }
}
