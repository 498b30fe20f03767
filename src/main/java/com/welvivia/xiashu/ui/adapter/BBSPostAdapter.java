/*
 * Adapter for the posts inside a board. Each row shows the picture at half the app width and its
 * original height, the title, content, counts, a relative post time and the poster's avatar, and
 * pinned posts collapse to their title. managerGroup picks the moderation actions: 0 hides the
 * action bar, above 0 shows four actions whose labels follow the post's flags, and above 1 adds
 * two more. Taps on the actions go to the BaseQuickAdapter child-click listener.
 */
package com.welvivia.xiashu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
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
import com.welvivia.xiashu.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BBSPostAdapter extends BaseQuickAdapter<BBSPostBean, BaseViewHolder> {
    int maxWidth = 200;
    int maxHeight = 200;
    RequestOptions glide_options_postpic;
    String[] colors = {"#00000000", "#1E90FF", "#FF8C00", "#FF4500"};
    Context context;
    /**
     * 0 means no moderation actions; convert reads this value for every row.
     */
    int managerGroup = 0;

    /**
     * Applies only to rows bound after the call, so rows already on screen keep their old buttons
     * until they are rebound.
     */
    public void setManagerGroup(int managerGroup) {
        this.managerGroup = managerGroup;
    }

    public BBSPostAdapter(Context context, List<BBSPostBean> list) {
        super(list);
        mLayoutResId = R.layout.view_item_post;
        maxWidth = ScreenUtils.getAppSize()[0] / 2;
        maxHeight = maxWidth * 2;
        this.context = context;
        // Shared base options; convert clones them before adding the size override, so this shared
        // instance is never altered.
        glide_options_postpic = new RequestOptions().fitCenter().priority(Priority.HIGH);
    }

    @Override
    protected void convert(BaseViewHolder holder, BBSPostBean item) {
        ImageView pic = holder.getView(R.id.contentPic);
        if ("".equals(item.pic)) pic.setVisibility(View.GONE);
        else {
            pic.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(item.pic)
                    .apply(glide_options_postpic.clone().override(maxWidth, Target.SIZE_ORIGINAL))
                    .transition(DrawableTransitionOptions.withCrossFade()).into(pic);
        }
        holder.setText(R.id.postTitle, item.title);
        holder.setText(R.id.content, item.content);
        holder.setVisible(R.id.ellipsize, item.picCount > 1);
        // setGone's flag means visible, so pinned posts (istop not "0") shrink to the title line,
        // and the picture and the ellipsis show only where the post has them. This must come after
        // the visibility set above, or it would be overridden.
        holder.setGone(R.id.content, "0".equals(item.istop));
        holder.setGone(R.id.contentPic, "0".equals(item.istop) && !"".equals(item.pic));
        holder.setGone(R.id.ellipsize, "0".equals(item.istop) && item.picCount > 1);
        holder.setText(R.id.poster, item.poster);
        holder.setText(R.id.visit, item.visit);
        holder.setText(R.id.count, item.count);
        holder.setText(R.id.ding, item.ding);
        Log.e("===posttime===", item.posttime);
        // posttime must be a numeric string, because Long.parseLong throws otherwise.
        holder.setText(R.id.dateTime, StringUtils.dateConvertFriendly(Long.parseLong(item.posttime)));
        if (item.avatar != null && !item.avatar.startsWith("http"))
            item.avatar = "https://img.novel-site.example" + item.avatar;
        Glide.with(context).load(item.avatar).apply(App.glide_options_avatar).into((CircleImageView) holder.getView(R.id.avatar));
        // colors is indexed by item.group, so group must be between 0 and 3.
        holder.setTextColor(R.id.userTypeIcon, Color.parseColor(colors[item.group]));
        // Non-managers get the action bar hidden, which also resets a recycled row that last
        // showed it.
        if (managerGroup == 0) {
            holder.setGone(R.id.actionLayout, false);
        }
        if (managerGroup > 0) {
            //管理员：显示置顶、加精、隐藏等操作
            holder.setGone(R.id.actionLayout, true);
            holder.setVisible(R.id.action0, true);
            holder.setVisible(R.id.action1, true);
            holder.setVisible(R.id.action2, true);
            holder.setVisible(R.id.action3, true);
            holder.setText(R.id.action0, "0".equals(item.istop) ? "置顶" : "取消置顶");
            holder.setText(R.id.action1, "0".equals(item.isjing) ? "加精" : "取消加精");
            holder.setText(R.id.action2, "0".equals(item.display) ? "隐藏" : "恢复");
        }
        if (managerGroup > 1) {
            //更高权限：显示其余操作
            holder.setVisible(R.id.action4, true);
            holder.setVisible(R.id.action5, true);
        }
        // The status markers are set for every row, so a recycled row never keeps the previous
        // post's markers.
        holder.setGone(R.id.statusDing, "1".equals(item.istop));
        holder.setGone(R.id.statusJIng, "1".equals(item.isjing));
        holder.setGone(R.id.statusYin, "1".equals(item.display));
        // Listeners are attached to all six actions whatever managerGroup is.
        holder.addOnClickListener(R.id.action0);
        holder.addOnClickListener(R.id.action1);
        holder.addOnClickListener(R.id.action2);
        holder.addOnClickListener(R.id.action3);
        holder.addOnClickListener(R.id.action4);
        holder.addOnClickListener(R.id.action5);
    }
}
