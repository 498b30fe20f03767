/*
 * Lists novel sites, each row showing an icon, name and description taken from a NovelSiteBean.
 */
package com.welvivia.xiashu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.NovelSiteBean;

import java.util.List;

public class PaihangSiteAdapter extends BaseQuickAdapter<NovelSiteBean, BaseViewHolder> {

    public PaihangSiteAdapter(List<NovelSiteBean> data) {
        super(data);
        mLayoutResId = R.layout.view_item_paihang_site;
    }

    @Override
    protected void convert(BaseViewHolder helper, NovelSiteBean item) {
        // icon is used as a drawable resource id, not a URL, so no image loading takes place.
        helper.setImageResource(R.id.siteIcon, item.icon);
        helper.setText(R.id.siteName, item.name);
        helper.setText(R.id.siteDesc, item.desc);
    }
}
