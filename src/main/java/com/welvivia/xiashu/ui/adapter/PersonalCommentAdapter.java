/*
 * Shows a user's own comments, each row pairing the comment's poster, text and time with the
 * commented book's cover and details. Relative image paths get the host prefix before Glide loads
 * them. Clicks on the comment text and on the book block go to the adapter's child-click listener.
 */
package com.welvivia.xiashu.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.resp.MyplResp;
import com.welvivia.xiashu.utils.StringUtils;

import java.util.List;

public class PersonalCommentAdapter extends BaseQuickAdapter<MyplResp, BaseViewHolder> {

    Context context;

    public PersonalCommentAdapter(Context context, List<MyplResp> data) {
        super(data);
        this.context = context;
        mLayoutResId = R.layout.view_item_personal_comment;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyplResp item) {
        ImageView imgAvatar = helper.getView(R.id.avatar);
        // Any avatar value not starting with "http", including an empty one, gets the prefix. The
        // result is written back into the item, so later binds of the same item see an absolute
        // URL and skip this step.
        if (!item.sm_photo.startsWith("http"))
            item.sm_photo = "https://img.bookhost.example" + item.sm_photo;
        Glide.with(mContext).load(item.sm_photo).apply(App.glide_options_avatar).into(imgAvatar);
        // An empty cover shows the no-cover image, not a recycled row's cover. Only non-empty
        // relative paths get the host prefix.
        if (!"".equals(item.cover)) {
            if (!item.cover.startsWith("http")) item.cover = "https://img.bookhost.example" + item.cover;
            ImageView imgBook = helper.getView(R.id.bookPic);
            Glide.with(mContext).load(item.cover).apply(App.glide_options_book).into(imgBook);
        } else {
            Glide.with(mContext).load(R.mipmap.nocover).into((ImageView) helper.getView(R.id.bookPic));
        }

        helper.setText(R.id.poster, item.poster);
        helper.setText(R.id.content, item.posttext);
        // posttime must be numeric text; parseLong throws NumberFormatException on anything else.
        helper.setText(R.id.datetime, StringUtils.dateConvertFriendly(Long.parseLong(item.posttime)));
        helper.setText(R.id.bookName, item.name);
        helper.setText(R.id.bookDesc, item.intro);
        helper.setText(R.id.bookAuthor, item.author);
        helper.setText(R.id.bookCategory, item.categoryid);
        // For example, lastchapterid "120" is shown as "120章".
        helper.setText(R.id.bookChapter, String.format("%s章", item.lastchapterid));
        helper.addOnClickListener(R.id.content);
        helper.addOnClickListener(R.id.bookInfoLayout);
    }
}
