/*
 * List adapter for forum boards that fills each row with the board name in corner brackets, the
 * description, the count, a relative update time and the banzhuname field.
 */
package com.welvivia.xiashu.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.BBSListBean;
import com.welvivia.xiashu.utils.ScreenUtils;
import com.welvivia.xiashu.utils.StringUtils;

import java.util.List;

public class BBSListAdapter extends BaseQuickAdapter<BBSListBean, BaseViewHolder> {
    int maxWidth = 200;
    int maxHeight = 200;
    Context context;

    public BBSListAdapter(Context context, int layoutResId, List<BBSListBean> list) {
        super(layoutResId, list);
        maxWidth = ScreenUtils.getAppSize()[0] / 2;
        maxHeight = maxWidth * 2;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, BBSListBean item) {
        holder.setText(R.id.name, "『" + item.name + "』");
        holder.setText(R.id.desc, item.desc);
        holder.setText(R.id.count, item.count);
        // uptime is passed straight to dateConvertFriendly, with no string parsing as in the post
        // adapters.
        holder.setText(R.id.uptime, StringUtils.dateConvertFriendly(item.uptime));
        holder.setText(R.id.banzhuname, item.banzhuname);
    }
}
