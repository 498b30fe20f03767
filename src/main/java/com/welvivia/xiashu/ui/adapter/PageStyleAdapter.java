/*
 * Lists reader background choices; each item is a resource id painted as the background of the
 * row's bg view.
 */
package com.welvivia.xiashu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.R;

import java.util.List;

/**
 * 阅读界面-背景
 */

public class PageStyleAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public PageStyleAdapter(List<Integer> data) {
        super(data);
        mLayoutResId = R.layout.view_item_readbg;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // item is used directly as a resource id, so the list must hold resource ids, not color
        // values.
        helper.setBackgroundRes(R.id.bg, item);
    }
}
