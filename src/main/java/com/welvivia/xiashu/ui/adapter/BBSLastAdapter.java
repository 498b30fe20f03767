/*
 * List adapter for the latest forum posts. Each row shows a resized preview of the post's picture,
 * a one-line title built from the board name, title and trimmed content, the poster, counts and
 * avatar, and a user-type icon coloured by group. The picture is bounded by half the app width in
 * one direction and twice that in the other.
 */
package com.welvivia.xiashu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.BBSPostBean;
import com.welvivia.xiashu.utils.ScreenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BBSLastAdapter extends BaseQuickAdapter<BBSPostBean, BaseViewHolder> {
    int maxWidth = 200;
    int maxHeight = 400;
    RequestOptions glide_options_postpic;
    /**
     * Indexed by item.group, so group must be between 0 and 3; entry 0 is fully transparent.
     */
    String[] colors = {"#00000000", "#1E90FF", "#FF8C00", "#FF4500"};

    // Image URL with resize/webp processing parameters appended
    String imgFmtStr = "%s?imageView2/2/w/%d/h/%d/format/webp/q/75";
    Context context;

    public BBSLastAdapter(Context context, List<BBSPostBean> list) {
        super(list);
        mLayoutResId = R.layout.view_item_post_last;
        maxWidth = ScreenUtils.getAppSize()[0] / 2;
        // Example: if the first value from getAppSize is 1080, the bounds become 540 by 1080.
        maxHeight = maxWidth * 2;
        this.context = context;
        glide_options_postpic = new RequestOptions().fitCenter().override(maxWidth, maxHeight).priority(Priority.HIGH);
    }

    @Override
    protected void convert(BaseViewHolder holder, BBSPostBean item) {
        ImageView pic = holder.getView(R.id.contentPic);
        // Resets the recycled view's layout bounds before the new picture is bound.
        pic.layout(0, 0, 0, 0);
        // Only an empty string hides the picture. Otherwise the same bounds go into the query
        // string, so 540 and 1080 become w/540/h/1080.
        if ("".equals(item.pic)) pic.setVisibility(View.GONE);
        else {
            pic.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(String.format(imgFmtStr, item.pic, maxWidth, maxHeight))
                    .apply(glide_options_postpic)
                    .transition(DrawableTransitionOptions.withCrossFade()).into(pic);
        }
        holder.setVisible(R.id.ellipsize, item.picCount > 1);
        // content must not be null, because trim is called on it.
        holder.setText(R.id.postTitle, String.format("[%s] %s %s", item.name, item.title, item.content.trim()));
        holder.setText(R.id.poster, item.poster);
        holder.setText(R.id.visit, item.visit);
        holder.setText(R.id.ding, item.ding);
        holder.setText(R.id.count, item.count);
        // Relative avatar paths get the image host prefixed. The bean is changed in place, so
        // binding the row again does not prefix it a second time.
        if (item.avatar != null && !item.avatar.startsWith("http"))
            item.avatar = "https://img.novel-site.example" + item.avatar;
        Glide.with(context).load(item.avatar).apply(App.glide_options_avatar).into((CircleImageView) holder.getView(R.id.avatar));
        holder.setTextColor(R.id.userTypeIcon, Color.parseColor(colors[item.group]));
    }
}
