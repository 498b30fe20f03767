/*
 * Fills each search result row from a ListItemBean: the name, intro, chapter count, category and
 * author as text, and the cover loaded asynchronously by Glide with the app's shared book options
 * and a cross-fade.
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

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<ListItemBean, BaseViewHolder> {

    Context context;
    public SearchAdapter(Context context, List<ListItemBean> data) {
        super(data);
        this.context = context;
        this.mLayoutResId = R.layout.view_item_search;
    }

    @Override
    protected void convert(BaseViewHolder helper, ListItemBean item) {
        // novel, last, category and author must all be non-null, since each is dereferenced
        // without a check.
        helper.setText(R.id.bookName,item.novel.name);
        helper.setText(R.id.bookDesc,item.novel.intro);

        // last.id is shown as the chapter count, so a last id of 120 reads "120章".
        helper.setText(R.id.bookChapter,String.format("%s章",item.last.id));
        helper.setText(R.id.bookCategory,item.category.name);
        helper.setText(R.id.bookAuthor,item.author.name);
        Glide.with(context)
                .load(item.novel.cover)
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.bookPic));
    }
}
