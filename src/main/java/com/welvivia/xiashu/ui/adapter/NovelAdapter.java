/*
 * Shows novels as grid cells, each with its name and a cover loaded by Glide using the app's
 * shared book options and a cross-fade.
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
import com.welvivia.xiashu.model.bean.NovelBean;

import java.util.List;

public class NovelAdapter extends BaseQuickAdapter<NovelBean, BaseViewHolder> {

    Context context;

    public NovelAdapter(Context context, List<NovelBean> data) {
        super(data);
        this.context = context;
        // super(data) receives no layout id, so the inherited field is set here, before any view
        // holder is created.
        mLayoutResId = R.layout.view_item_book_grid;
    }

    @Override
    protected void convert(BaseViewHolder helper, NovelBean item) {
        helper.setText(R.id.bookName, item.name);
        Glide.with(context)
                .load(item.cover)
                .apply(App.glide_options_book)
                .transition(new DrawableTransitionOptions().crossFade())
                .into((ImageView) helper.getView(R.id.bookPic));
    }
}
