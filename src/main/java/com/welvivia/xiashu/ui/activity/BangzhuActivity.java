/*
 * Shows the help screen. It binds the views, gives the expandable list a renderer and
 * expand/collapse colour listeners, then requests the help data. The parsed JSON reply fills the
 * last-update label and adds one section per help item. Parent rows show the item name on the
 * divider colour, and children show the item's content parsed as HTML. The colours set by the
 * renderer and by the listeners must agree so that a row looks the same whether freshly drawn or
 * toggled.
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
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.Help;
import com.welvivia.xiashu.model.resp.HelpResp;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import iammert.com.expandablelib.ExpandableLayout;
import iammert.com.expandablelib.Section;

public class BangzhuActivity extends BaseActivity {

    @BindView(R.id.lastupdate)
    TextView lastupdate;

    @BindView(R.id.expandLayout)
    ExpandableLayout expandableLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangzhu);
        setActionBarTitle("帮助中心");
        // Binding must follow setContentView and come before the setup below, which dereferences
        // expandableLayout straight away.
        ButterKnife.bind(this);

        expandableLayout.setRenderer(new ExpandableLayout.Renderer<Help, Help>() {
            @Override
            public void renderParent(View view, Help model, boolean isExpanded, int parentPosition) {
                // Sections are created expanded, so a freshly drawn parent uses the same divider
                // colour the expand listener applies.
                view.setBackgroundColor(getResources().getColor(R.color.dividingBg));
                ((TextView) view.findViewById(R.id.parentText)).setText(model.name);
            }

            @Override
            public void renderChild(View view, Help model, int parentPosition, int childPosition) {
                ((TextView) view.findViewById(R.id.childText)).setText(Html.fromHtml(model.content));
            }
        });

        // Both listeners recolour the row's first child: the divider colour when opened and white
        // when closed.
        expandableLayout.setExpandListener((parentIndex, parent, view) -> ((ViewGroup) view).getChildAt(0).setBackgroundColor(getResources().getColor(R.color.dividingBg)));
        expandableLayout.setCollapseListener((parentIndex, parent, view) -> ((ViewGroup) view).getChildAt(0).setBackgroundColor(getResources().getColor(R.color.textWhite)));

        Api.getInstance().getHelp(new SimpleCallBack<String>() {
            // Errors are ignored, so the label and list keep whatever they last showed.
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String s) {
                HelpResp helpResp = JSON.parseObject(s,HelpResp.class);
                lastupdate.setText(helpResp.lastupdate);

                // One section per help item, starting expanded, with that same item as its only
                // child. The stored reply and then the server's both come here: each refills.
                expandableLayout.removeAllViews();
                for (int i = 0; i < helpResp.help.size(); i++) {
                    Section<Help, Help> section = new Section<>();
                    section.expanded = true;
                    section.parent = helpResp.help.get(i);
                    section.children.add(helpResp.help.get(i));
                    expandableLayout.addSection(section);
                }
            }
        });
    }
}
