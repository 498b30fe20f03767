/*
 * Shows a user's forum activity, covering both threads and replies. The first [img]…[/img] tag in
 * the content decides whether the row shows that picture or the plain text. The title field
 * decides whether the row is laid out as a reply or as a post.
 */
package com.welvivia.xiashu.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.resp.MybbsResp;
import com.welvivia.xiashu.utils.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalPostAdapter extends BaseQuickAdapter<MybbsResp, BaseViewHolder> {

    public PersonalPostAdapter(List<MybbsResp> data) {
        super(data);
        mLayoutResId = R.layout.view_item_personal_post;
    }

    @Override
    protected void convert(BaseViewHolder helper, MybbsResp item) {

        ImageView imageView = helper.getView(R.id.postPic);
        // The lazy .*? stops at the first closing tag, and find() runs only once, so only the
        // first picture counts. For example, "a[img]x.jpg[/img]b" yields imgUrl "x.jpg". A tag
        // split across lines does not match, because . excludes line breaks.
        Pattern pattern = Pattern.compile("\\[img\\].*?\\[/img\\]");
        Matcher matcher = pattern.matcher(item.content);
        String imgUrl = "";
        if (matcher.find()) {
            imgUrl = matcher.group(0).replace("[img]", "").replace("[/img]", "");
        }
        if ("".equals(imgUrl)) {
            imageView.setVisibility(View.GONE);
            helper.setText(R.id.content, item.content);
            // Clearing the bitmap removes a picture left over from a recycled row.
            imageView.setImageBitmap(null);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(imgUrl).apply(App.glide_options_book).into(imageView);
            // When a picture is shown, "..." is displayed in place of the content text.
            helper.setText(R.id.content, "...");
        }

        // A title of exactly "reply" marks a reply: the row shows the thread title, the
        // icon_pinglun string and replytime. Any other title is shown as it is, with icon_pinglun2
        // and posttime.
        if (item.title.equals("reply")) {
            helper.setText(R.id.title, item.tidtitle);
            helper.setText(R.id.icon1, mContext.getString(R.string.icon_pinglun));
            helper.setText(R.id.datetime, StringUtils.dateConvertFriendly(Long.parseLong(item.replytime)));
        } else {
            helper.setText(R.id.title, item.title);
            helper.setText(R.id.icon1, mContext.getString(R.string.icon_pinglun2));
            helper.setText(R.id.datetime, StringUtils.dateConvertFriendly(Long.parseLong(item.posttime)));
        }
    }
}
