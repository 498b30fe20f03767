/*
 * Adapter for download sources. Each row shows the site name, the last update as a date, and a
 * download button whose label depends on the static downType.
 */
package com.welvivia.xiashu.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.resp.DownRes;
import com.welvivia.xiashu.utils.StringUtils;

import java.util.List;

public class DownResAdapter extends BaseQuickAdapter<DownRes, BaseViewHolder> {
    Context context;
    /**
     * Static, so it is shared by every instance: 0 selects the ZIP label and any other value the
     * TXT label. It is read at bind time, so it must be set before the rows bind.
     */
    public static int downType = 0;

    public DownResAdapter(Context context, List<DownRes> list) {
        super(list);
        mLayoutResId = R.layout.view_item_downres;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, DownRes item) {
        holder.setText(R.id.downBtn, downType == 0 ? "ZIP下载" : "TXT下载");
        holder.setText(R.id.siteName, item.sitename);
        // lastupdate must be a numeric string, and it is shown as year-month-day.
        holder.setText(R.id.upTime, StringUtils.dateConvert(Long.parseLong(item.lastupdate), "yyyy-MM-dd"));
        holder.addOnClickListener(R.id.downBtn);
    }
}
