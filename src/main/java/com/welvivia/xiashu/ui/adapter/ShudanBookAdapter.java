/*
 * Shows the novels of a Shudan as rows, each with a bracketed title, a description, the author and
 * mark count, the last update date, and a cover loaded by Glide.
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
import com.welvivia.xiashu.model.resp.ShudanNovel;
import com.welvivia.xiashu.utils.StringUtils;

import java.util.List;

public class ShudanBookAdapter extends BaseQuickAdapter<ShudanNovel,BaseViewHolder> {

    Context context;
    public ShudanBookAdapter (Context context,List<ShudanNovel> data) {
        super(data);
        this.context = context;
        this.mLayoutResId = R.layout.view_item_catebook;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShudanNovel item) {
        helper.setText(R.id.bookName,"《"+item.getTitle()+"》");
        // A blank comment, including one made only of spaces, falls back to the intro. getComment
        // must not return null, because trim is called on it.
        if(item.getComment().trim().isEmpty()){
            helper.setText(R.id.desc,item.getIntro());
        }else{
            helper.setText(R.id.desc,item.getComment());
        }
        helper.setText(R.id.info,String.format("作者：%s  | 收藏：%s",item.getAuthor(),item.getMarknum()));
        // lastupdate is a numeric string that is parsed to long and formatted as yyyy-MM-dd by
        // StringUtils.dateConvert. A non-numeric value throws NumberFormatException during
        // binding.
        helper.setText(R.id.date, StringUtils.dateConvert(Long.parseLong(item.getLastupdate()),"yyyy-MM-dd"));

        Glide.with(context)
                .load(item.getCover())
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.bookPic));
    }
}
