/*
 * Renders forum post rows: an optional picture, a title line built from section name, title and
 * content, the poster and counters, and the poster's avatar. Size limits for the picture come from
 * the app width at construction, so every row shares them.
 */
package com.welvivia.xiashu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.BBSPostBean;
import com.welvivia.xiashu.utils.ScreenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LastPostAdapter extends BaseQuickAdapter<BBSPostBean, BaseViewHolder> {

    /**
     * Placeholder values; the constructor overwrites both from the screen width.
     */
    int maxWidth = 200;
    int maxHeight = 200;
    Context context;
    RequestOptions glide_options_postpic;

    public LastPostAdapter(Context context, int layoutResId, List<BBSPostBean> data) {
        super(layoutResId, data);
        // Width is half the app width and height twice that; for example, a 1080-pixel-wide app
        // gives maxWidth 540 and maxHeight 1080.
        int screenWidth = ScreenUtils.getAppSize()[0];
        maxWidth = screenWidth / 2;
        maxHeight = maxWidth * 2;
        this.context = context;
        // These are shared base options; convert clones them before adding a size override, so
        // this instance is never changed.
        glide_options_postpic = new RequestOptions().fitCenter().priority(Priority.HIGH);
    }

    @Override
    protected void convert(BaseViewHolder helper, BBSPostBean item) {
        ImageView contentPic = helper.getView(R.id.contentPic);
        // Only the exact empty string hides the picture, and GONE also frees its space. For any
        // other value VISIBLE is set again, because a recycled row may have been hidden.
        if ("".equals(item.pic)) {
            contentPic.setVisibility(View.GONE);
        } else {
            contentPic.setVisibility(View.VISIBLE);
            // Width is capped at maxWidth while height stays at the source size, and fitCenter
            // keeps the aspect ratio.
            Glide.with(context)
                    .load(item.pic)
                    .apply(glide_options_postpic.clone().override(maxWidth, Target.SIZE_ORIGINAL))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(contentPic);
        }
        // The ellipsis view is shown only when picCount exceeds 1; when hidden it still keeps its
        // space.
        helper.setVisible(R.id.ellipsize, item.picCount > 1);
        // The name goes in brackets, followed directly by the title and the trimmed content. For
        // example, name "News", title "Hi" and content " text " give "[News]Hitext".
        helper.setText(R.id.postTitle, String.format("[%s]%s%s", item.name, item.title, item.content.trim()));
        helper.setText(R.id.poster, item.poster);
        helper.setText(R.id.visit, item.visit);
        helper.setText(R.id.count, item.count);
        helper.setText(R.id.ding, item.ding);

        Glide.with(context)
                .load(item.avatar)
                .apply(App.glide_options_avatar)
                .into((CircleImageView) helper.getView(R.id.avatar));
    }
}
