/*
 * Binds each ShudanResp to a card: the cover loaded by Glide with the shared book options, the
 * title, the intro, and formatted counts.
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
import com.welvivia.xiashu.model.resp.ShudanResp;

import java.util.List;

public class ShudanAdapter extends BaseQuickAdapter<ShudanResp, BaseViewHolder> {

    Context context;
    public ShudanAdapter(Context context,List<ShudanResp> data){
        super(data);
        this.context = context;
        this.mLayoutResId = R.layout.view_item_shudan;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShudanResp item) {
        Glide.with(context)
                .load(item.getCover())
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.shudanPic));

        helper.setText(R.id.shudanName,item.getTitle());
        // The vote and mark counts are formatted separately and joined with a bar; for example, 12
        // votes and 3 marks give "推荐：12 | 收藏：3".
        helper.setText(R.id.shudangood,String.format("推荐：%s",item.getNum_vote()) + " | " + String.format("收藏：%s",item.getNum_mark()));
        helper.setText(R.id.shudanDesc,item.getIntro());
        // The novel count is wrapped in the total phrase, so 8 novels read "共8本书".
        helper.setText(R.id.shudanCount,String.format("共%s本书",item.getNum_novel()));
    }
}
