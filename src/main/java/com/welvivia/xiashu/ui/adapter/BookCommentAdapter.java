/*
 * Adapter for comments on a book. Each row shows the avatar or a default picture, the poster,
 * text, likes, floor number and relative time. The delete and ban actions are visible only when
 * the current user's UID is 1 or 9. Taps on the avatar, name, like icon, like count and actions go
 * to the child-click listener.
 */
package com.welvivia.xiashu.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.ReviewBean;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.utils.StringUtils;

import java.util.List;

public class BookCommentAdapter extends BaseQuickAdapter<ReviewBean, BaseViewHolder> {

    Context context;
    boolean manager;

    public BookCommentAdapter(Context context, List<ReviewBean> list) {
        super(list);
        mLayoutResId = R.layout.view_item_book_comment;
        this.context = context;
        // Checked once when the adapter is built, so a later change of login needs a new adapter.
        manager = Api.getInstance().getUID() == 1 || Api.getInstance().getUID() == 9;
    }

    @Override
    protected void convert(BaseViewHolder holder, ReviewBean item) {
        // An empty avatar skips the load and shows the default picture, also on a recycled row. The
        // avatar must not be null, because replace is called on it.
        if (!"".equals(item.avatar))
            Glide.with(mContext).load(item.avatar.replace("../..", "")).apply(App.glide_options_avatar).into((ImageView) holder.getView(R.id.avatar));
        else {
            // Clearing cancels any pending load for the recycled view, so that load cannot later
            // overwrite the default image.
            Glide.with(mContext).clear((ImageView) holder.getView(R.id.avatar));
            holder.setImageResource(R.id.avatar, R.mipmap.user_avatar);
        }
        holder.setText(R.id.nickname, item.poster);
        holder.setText(R.id.content, item.posttext);
        holder.setText(R.id.ding, item.ding);
        // The %d format needs plfool to be an integer type; any other type makes String.format
        // throw.
        holder.setText(R.id.position, String.format("%d楼", item.plfool));
        // posttime must be a numeric string for Long.parseLong.
        holder.setText(R.id.time, StringUtils.dateConvertFriendly(Long.parseLong(item.posttime)));
        holder.setVisible(R.id.action_banned, manager);
        holder.setVisible(R.id.action_del, manager);
        holder.addOnClickListener(R.id.avatar);
        holder.addOnClickListener(R.id.nickname);
        holder.addOnClickListener(R.id.action_del);
        holder.addOnClickListener(R.id.action_banned);
        holder.addOnClickListener(R.id.dingico);
        holder.addOnClickListener(R.id.ding);
    }
}
