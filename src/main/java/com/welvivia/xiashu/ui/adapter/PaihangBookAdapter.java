/*
 * Shows ranking-list books: name, intro, an info line of author, category and friendly last-update
 * time, a read count, and a cover. Each cover is loaded by Glide from the address returned by
 * Api.server, with the item's cover path appended.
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
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.TopListArticle;
import com.welvivia.xiashu.utils.StringUtils;

import java.util.List;

public class PaihangBookAdapter extends BaseQuickAdapter<TopListArticle, BaseViewHolder> {

    Context context;

    public PaihangBookAdapter(Context context, List<TopListArticle> data) {
        super(data);
        this.context = context;
        mLayoutResId = R.layout.view_item_paihangbook;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopListArticle item) {
        helper.setText(R.id.bookName, item.name);
        helper.setText(R.id.desc, item.intro);
        // lastupdate must be a numeric string; blank or non-numeric text makes parseLong throw
        // NumberFormatException during binding.
        String lastupdate = StringUtils.dateConvertFriendly(Long.parseLong(item.lastupdate));
        // The parts are joined with pipes; for example, author "A", category "B" and time "C" give
        // "A|B|C".
        helper.setText(R.id.info, String.format("%s|%s|%s", item.author, item.sortname, lastupdate));
        helper.setText(R.id.viewd, String.format("阅读数：%s", item.hit));
        // The cover path is concatenated to the host with no separator added.
        Glide.with(context)
                .load(Api.server("https://img.bookhost.example") + item.cover)
                .apply(App.glide_options_book)
                .transition(new DrawableTransitionOptions().crossFade())
                .into((ImageView) helper.getView(R.id.bookPic));
    }
}
