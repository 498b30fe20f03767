/*
 * Shows an image upload grid, where one UpImageBean can act as the add button and the others show
 * upload progress and a thumbnail. Taps on the image and delete views go to the host through
 * child-click listeners for both kinds of item, so the host tells the add button from an image by
 * the item itself.
 */
package com.welvivia.xiashu.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.UpImageBean;

import java.util.List;

public class UpImageAdapter extends BaseQuickAdapter<UpImageBean,BaseViewHolder> {

    Context context;
    public UpImageAdapter(Context context,List<UpImageBean> data){
        super(data);
        this.mLayoutResId = R.layout.view_item_upimage;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UpImageBean item) {
        // The add button shows a fixed plus image and hides both the progress text and the delete
        // view.
        if(item.getViewType() == UpImageBean.ViewType.ADDBTN){
            helper.setVisible(R.id.progressText,false);
            helper.setVisible(R.id.imageDel,false);
            helper.setImageResource(R.id.image,R.mipmap.plus);
        }else{
            helper.setVisible(R.id.progressText,true);
            // Progress is a fraction scaled to a whole percent and truncated. For example, 0.456
            // gives 45 and shows "45%", while exactly 1.0 gives 100 and hides the text.
            int progress = (int)(100.0*item.getProgress());
            if(progress == 100){
                helper.setVisible(R.id.progressText,false);
            }else{
                helper.setText(R.id.progressText,progress+"%");
                helper.setVisible(R.id.progressText,true);
            }

            helper.setVisible(R.id.imageDel,true);
            // The thumbnail is loaded only once a non-empty URL exists, with "-200" appended to
            // it; before that, no load is started.
            if(item.getUrl()!=null && !"".equals(item.getUrl())){
                Log.e("===七牛图片链接===",""+item.getUrl());
                Glide.with(context)
                        .load(item.getUrl()+"-200")
                        .apply(App.glide_options_upload)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into((ImageView) helper.getView(R.id.image));
            }
        }
        helper.addOnClickListener(R.id.imageDel);
        helper.addOnClickListener(R.id.image);
    }
}
