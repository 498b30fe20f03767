/*
 * Binds ShujiaBookBean books in either a grid (type 1) or list (type 2) layout, and each item's
 * own type chooses its layout. Online books get a Glide cover, read progress against the last
 * chapter id, and an unread badge. Local books get a fixed TXT image and progress without a total.
 * The others flag hides the unread badge on every row.
 */
package com.welvivia.xiashu.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.utils.StringUtils;

import java.util.List;

public class ShujiaAdapter extends BaseMultiItemQuickAdapter<ShujiaBookBean, BaseViewHolder> {

    /**
     * When true, the unread badge stays hidden whatever hasnew holds.
     */
    boolean others;

    Context context;

    public ShujiaAdapter(List<ShujiaBookBean> data,Context context,boolean others) {
        super(data);
        this.others = others;
        this.context = context;
        this.addItemType(1,R.layout.view_item_shujia_grid);
        this.addItemType(2,R.layout.view_item_shujia_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShujiaBookBean item) {
        helper.setText(R.id.bookName,item.title);
        if(!item.isLocal){
            Glide.with(context)
                    .load(item.cover)
                    .apply(App.glide_options_book)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into((ImageView) helper.getView(R.id.bookPic));
            helper.setText(R.id.bookYidu,String.format("已读：%d/%s",item.getReaded(),item.getLastChapterId()));
            helper.setText(R.id.bookWeidu,String.valueOf(item.getHasnew()));
            // The badge shows only when others is false and there is at least one new chapter; for
            // example, hasnew 3 shows "3" and hasnew 0 hides it.
            helper.setVisible(R.id.bookWeidu,!others && item.getHasnew() > 0);
        }else{
            helper.setImageResource(R.id.bookPic,R.mipmap.txt);
            helper.setText(R.id.bookYidu,String.format("TXT已读：%d",item.getReaded()));
            helper.setVisible(R.id.bookWeidu,false);
            helper.setText(R.id.bookWeidu,String.valueOf(item.getHasnew()));
            helper.setVisible(R.id.bookWeidu,!others && item.getHasnew() > 0);
        }

        // Only the list layout has the last update and latest chapter views, so they are filled
        // just for type 2.
        if(item.getItemType() == 2){
            helper.setText(R.id.lastUpdate,String.format("更新:%s", StringUtils.dateConvertFriendly(item.getLastUpdate())));
            helper.setText(R.id.lastChapterName,String.format("最新：%s",item.getLastChapter()));
        }
        // Taps and long-presses on the cover reach the host through the base adapter's child-click
        // and child-long-click listeners.
        helper.addOnClickListener(R.id.bookPic);
        helper.addOnLongClickListener(R.id.bookPic);
    }
}
