/*
 * Shows the pictures attached to one comment, each requested at half the app width, and opens a
 * numbered full-screen preview of the whole list on tap. PostCommentAdapter creates a new instance
 * for each comment it binds.
 */
package com.welvivia.xiashu.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.PostPicInfo;
import com.welvivia.xiashu.ui.activity.MyPreviewActivity;
import com.welvivia.xiashu.utils.GlideLoadUtils;
import com.welvivia.xiashu.utils.ScreenUtils;
import com.previewlibrary.GPreviewBuilder;

import java.util.List;

public class PostCommentPicAdapter extends BaseQuickAdapter<PostPicInfo, BaseViewHolder> {

    /**
     * Computed once per instance; for example, a 1080-pixel app width gives 540.
     */
    int maxWidth = ScreenUtils.getAppSize()[0] / 2;
    /**
     * For example, url "u.jpg" with width 540 becomes "u.jpg?imageView2/2/w/540/format/webp/q/75".
     */
    String imgFmtStr = "%s?imageView2/2/w/%d/format/webp/q/75";
    private Context context;

    public PostCommentPicAdapter(Context context, List<PostPicInfo> data) {
        super(data);
        this.context = context;
        mLayoutResId = R.layout.view_item_image;
    }

    @Override
    protected void convert(final BaseViewHolder helper, PostPicInfo item) {
        ImageView imageView = helper.getView(R.id.imageView);
        String url = String.format(imgFmtStr, item.getUrl(), maxWidth);
        // The shared App options are cloned before override, so the size is applied only to this
        // request.
        GlideLoadUtils.getInstance().glideLoad(context, url, imageView, App.glide_options_postpic.clone().override(maxWidth, Target.SIZE_ORIGINAL));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so it matches the
                // current row. The context must be an Activity, or the cast throws
                // ClassCastException. The preview receives getData(), the original PostPicInfo
                // list.
                int position = helper.getAdapterPosition();
                GPreviewBuilder.from((Activity) context)
                        .to(MyPreviewActivity.class)
                        .setData(getData())
                        .setCurrentIndex(position)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });
    }
}
