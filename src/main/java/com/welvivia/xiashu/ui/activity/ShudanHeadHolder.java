/*
 * Fills the header of a book list screen from a ShudanDetailResp and handles its recommend and
 * bookmark buttons. setData has to run first, because it stores the list id that both buttons
 * send; until then, a tap only shows an error toast. Each button sends one request and, on
 * success, sets a flag so that later taps show a toast instead of sending again. The flags live
 * only in this holder instance.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.ShudanDetailResp;
import com.welvivia.xiashu.utils.StringUtils;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

public class ShudanHeadHolder {

    public static final String TAG = ShudanHeadHolder.class.getSimpleName();
    @BindView(R.id.cover)
    ImageView cover;
    @BindViews({R.id.title, R.id.count, R.id.time, R.id.intro})
    List<TextView> textViewList;

    Context context;
    boolean isvote = false;
    boolean ismark = false;
    String shudanId = "";

    /**
     * ButterKnife.bind looks the views up inside the given view rather than in an activity window,
     * so the holder can work on any inflated header.
     */
    public ShudanHeadHolder(Context context, View view) {
        this.context = context;
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.tuijian, R.id.shoucang})
    public void onClick(View v) {
        // Checked before the switch so that neither action runs without a list id.
        if(null == shudanId || "".equals(shudanId)) {
            ToastUtils.show("参数错误");
            return;
        }
        switch (v.getId()) {
            case R.id.shoucang:
                // Only bookmarking checks the login; a uid of 0 leads to the please-log-in toast.
                if(Api.getInstance().getUID() == 0) {
                    ToastUtils.show("请先登录");
                    return ;
                }
                if(ismark) {
                    ToastUtils.show("已收藏！");
                    return;
                }
                Api.getInstance().markbooklist(shudanId, new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        String msg = JSON.parseObject(response).getString("msg");
                        if(msg != null && !"".equals(msg))
                            ToastUtils.show(msg);
                        // Set only on success, so after a failed request the flag stays false and
                        // the user can try again.
                        ismark = true;
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
                break;
            case R.id.tuijian:
                if(isvote) {
                    ToastUtils.show("已推荐！");
                    return;
                }
                Api.getInstance().voteBookList(shudanId, new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        String msg = JSON.parseObject(response).getString("msg");
                        if(null != msg && !"".equals(msg))
                            ToastUtils.show(msg);
                        isvote = true;
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
                break;
        }
    }

    public void setData(ShudanDetailResp item,String shudanId) {
        this.shudanId = shudanId;
        Glide.with(context)
                .load(item.getCover())
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(cover);
        textViewList.get(0).setText(item.getTitle());
        // For example, a list count of 12 shows as "共12本".
        textViewList.get(1).setText(String.format("共%d本", item.getListnum()));
        // create_time is parsed as a long and formatted to the minute; a value that is not numeric
        // makes Long.parseLong throw NumberFormatException.
        textViewList.get(2).setText(StringUtils.dateConvert(Long.parseLong(item.getCreate_time()), "yyyy-MM-dd HH:mm"));
        textViewList.get(3).setText(item.getIntro());
    }
}
