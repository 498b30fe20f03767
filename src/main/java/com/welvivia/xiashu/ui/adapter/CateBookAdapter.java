/*
 * Adapter for the books in a category. Each row shows the novel's name and intro, an info line
 * with author, category and latest chapter id, the cover, a status mark when isover is "1", and
 * the relative time of the latest chapter.
 */
package com.welvivia.xiashu.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.ListItemBean;
import com.welvivia.xiashu.utils.StringUtils;

import java.util.List;

public class CateBookAdapter extends BaseQuickAdapter<ListItemBean, BaseViewHolder> {
    Context context;

    public CateBookAdapter(Context context, List<ListItemBean> datas) {
        super(datas);
        this.context = context;
        mLayoutResId = R.layout.view_item_catebook;
    }

    @Override
    protected void convert(BaseViewHolder holder, ListItemBean item) {
        holder.setText(R.id.bookName, item.novel.name);
        holder.setText(R.id.desc, item.novel.intro);
        // Example: author A in category C with latest id 120 gives "A | C | 120" followed by the
        // suffix; author, category and last must not be null.
        holder.setText(R.id.info, String.format("%s | %s | %s章", item.author.name, item.category.name, item.last.id));
        Glide.with(context).load(item.novel.cover)
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade()).into((ImageView) holder.getView(R.id.bookPic));
        holder.setVisible(R.id.status, "1".equals(item.novel.isover));
        // last.time must be a numeric string for Long.parseLong.
        holder.setText(R.id.date, StringUtils.dateConvertFriendly(Long.parseLong(item.last.time)));
    }
}
