/*
 * One adapter serves three leaderboards, chosen by item type: 1 for sign-in, 2 for streak and 3
 * for points. Every row shows the nickname and a level image derived from exp. Type 1 adds an
 * avatar and time; types 2 and 3 add a rank taken from the row position, plus the day count or the
 * exp.
 */
package com.welvivia.xiashu.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.utils.StringUtils;

import java.util.List;

/**
 * 签到榜，连签榜，积分榜
 */
public class QiandaoAdapter extends BaseMultiItemQuickAdapter<QiandaoMultipleItem, BaseViewHolder> {
    public QiandaoAdapter(List<QiandaoMultipleItem> data) {
        super(data);
        addItemType(1, R.layout.view_item_qiandao);
        addItemType(2, R.layout.view_item_lianqianbang);
        addItemType(3, R.layout.view_item_jifen);
    }

    @Override
    protected void convert(BaseViewHolder helper, QiandaoMultipleItem item) {

        helper.setText(R.id.nickname, item.nickname);
        // exp must be integer text for every row type; parseInt throws NumberFormatException
        // otherwise.
        int exp = Integer.parseInt(item.exp);
        // vipnum turns the experience value into a drawable resource id for the level icon.
        helper.setImageResource(R.id.level, Api.getInstance().vipnum(exp));
        switch (helper.getItemViewType()) {
            case 1://签到
                ImageView avatar = helper.getView(R.id.avatar);
                // The avatar path is concatenated to the Api.server result with no separator;
                // item.date must be numeric text for parseLong.
                Glide.with(mContext).load(Api.server("https://img.bookhost.example") + item.avatar).apply(App.glide_options_avatar).into(avatar);
                helper.setText(R.id.datetime, StringUtils.dateConvertFriendly(Long.parseLong(item.date)));
                break;
            case 2://连签
                // The rank is the 1-based adapter position, so rows must already be in rank order;
                // for example, the third row shows 3.
                helper.setText(R.id.index, String.valueOf(helper.getAdapterPosition() + 1));
                helper.setText(R.id.day, item.day);
                break;
            case 3://积分
                helper.setText(R.id.index, String.valueOf(helper.getAdapterPosition() + 1));
                helper.setText(R.id.exp, item.exp);
                break;
        }
    }
}
