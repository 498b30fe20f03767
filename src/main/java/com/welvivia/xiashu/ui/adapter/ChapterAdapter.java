/*
 * Chapter list adapter that shows each chapter's name and a cached label when isCached is set, and
 * skips rows with no item or no name.
 */
package com.welvivia.xiashu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.ChapterBean;

import java.util.List;

public class ChapterAdapter extends BaseQuickAdapter<ChapterBean, BaseViewHolder> {
    List<ChapterBean> list;
    public ChapterAdapter(List<ChapterBean> list) {
        super(list);
        mLayoutResId = R.layout.view_item_chapter;
        this.list = list;
    }

    @Override
    protected void convert(BaseViewHolder holder, ChapterBean item) {
        // Skipped rows are not cleared, so they keep whatever they last showed.
        if (item == null || item.name == null) return;
        holder.setText(R.id.chapterName, item.name);
        holder.setText(R.id.status, item.isCached ? "已缓存" : "");
    }
}
