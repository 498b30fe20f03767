/*
 * Chapter list adapter that numbers each row from its adapter position, shows the chapter name and
 * marks cached chapters. A row with no item or no name returns before anything is set.
 */
package com.welvivia.xiashu.ui.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.ChapterBean;

import java.util.List;

public class CacheChapterAdapter extends BaseQuickAdapter<ChapterBean, BaseViewHolder> {
    LinearLayoutManager layoutManager;
    List<ChapterBean> list;
    public CacheChapterAdapter(List<ChapterBean> list, LinearLayoutManager layoutManager) {
        super(list);
        mLayoutResId = R.layout.view_item_chapter;
        this.layoutManager = layoutManager;
        this.list = list;
    }

    @Override
    protected void convert(BaseViewHolder holder, ChapterBean item) {
        if (item == null || item.name == null) return;
        // Numbering starts at 1, so position 0 shows [1] and position 9 shows [10].
        holder.setText(R.id.rowNum, "[" + String.valueOf(holder.getAdapterPosition() + 1) + "] ");
        holder.setText(R.id.chapterName, item.name);
        holder.setText(R.id.status, item.isCached ? "已缓存" : "");
    }
}
