/*
 * Shows the comment floors of a forum post: poster, platform, likes, floor number, time, a colored
 * group badge, avatar, a nested list of attached pictures, and the text. Every 《…》 run in the text
 * becomes a link that opens SearchResult with the enclosed name as the keyword. The static manager
 * flag, shared by all instances, decides whether the delete and jinyan actions are visible.
 */
package com.welvivia.xiashu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.PostCommentBean;
import com.welvivia.xiashu.ui.activity.SearchResult;
import com.welvivia.xiashu.utils.LocalLinkMovementMethod;
import com.welvivia.xiashu.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostCommentAdapter extends BaseQuickAdapter<PostCommentBean, BaseViewHolder> {

    Context context;
    /**
     * Because this is static, changing it affects every instance, but rows already bound keep
     * their old visibility until they are bound again.
     */
    public static boolean manager;
    /**
     * Indexed by item.group, where index 0 is fully transparent; a group outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] colors = new String[]{
            "#00000000",
            "#1E90FF",
            "#FF8C00",
            "#FF4500"
    };

    public PostCommentAdapter(Context context, List<PostCommentBean> data, int contentWidth) {
        super(data);
        this.context = context;
        mLayoutResId = R.layout.view_item_post_comment;
    }

    @Override
    protected void convert(BaseViewHolder helper, PostCommentBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);

        // The layout manager stays with the recycled view, so it is set only once per holder,
        // while a new PostCommentPicAdapter is created on every bind.
        if (recyclerView.getLayoutManager() == null)
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new PostCommentPicAdapter(context, item.pics));
        helper.setText(R.id.nickname, item.poster);
        helper.setText(R.id.platform, item.fromto);
        helper.setText(R.id.ding, item.ding);
        helper.setText(R.id.position, String.format("%s楼", item.floor));
        helper.setText(R.id.time, StringUtils.dateConvertFriendly(Long.parseLong(item.posttime)));
        // For example, group 2 colors the badge #FF8C00.
        helper.setTextColor(R.id.group, Color.parseColor(colors[item.group]));
        // setGone shows the view when its condition is true, so the badge appears only for
        // non-zero groups.
        helper.setGone(R.id.group, item.group != 0);

        // An empty avatar falls back to the bundled user_avatar image, and other values without
        // "http" get the host prefix. Only the local copy changes; the item itself is left
        // untouched.
        String avatar = item.avatar;
        if (!"".equals(avatar)) {
            if (!avatar.startsWith("http")) {
                avatar = "https://img.bookhost.example" + item.avatar;
            }
            Glide.with(context)
                    .load(avatar)
                    .apply(App.glide_options_avatar)
                    .into((CircleImageView) helper.getView(R.id.avatar));
        } else {
            helper.setImageResource(R.id.avatar, R.mipmap.user_avatar);
        }
        helper.addOnClickListener(R.id.nickname);
        helper.addOnClickListener(R.id.avatar);
        helper.addOnClickListener(R.id.actionJinyan);
        helper.addOnClickListener(R.id.actionDel);
        helper.addOnClickListener(R.id.dingico);
        helper.addOnClickListener(R.id.ding);

        helper.setVisible(R.id.actionDel, manager);
        helper.setVisible(R.id.actionJinyan, manager);

        helper.setText(R.id.contentText, item.content);
        // The plain text set just above is replaced here by a spanned version built from the
        // trimmed content.
        setLinkClickable(helper.getView(R.id.contentText), item.content.trim());
    }

    /**
     * Wraps each 《…》 run in a MyClickableSpan; the movement method must be set for the spans to
     * receive taps.
     */
    private void setLinkClickable(final TextView textView, final String str) {

        textView.setMovementMethod(LocalLinkMovementMethod.getInstance());

        final SpannableString spannableString = new SpannableString(str);
        // The lazy match pairs each 《 with the nearest following 》; for example, "看《A》和《B》" yields
        // two spans, "《A》" and "《B》".
        Pattern pattern = Pattern.compile("《.*?》");
        Matcher matcher = pattern.matcher(str);

        while (matcher.find()) {

            int start = matcher.start(0);
            int end = matcher.end(0);
            String s = str.subSequence(start, end).toString();

            // An empty pair gets no span, since removing the brackets would leave an empty
            // keyword.
            if ("《》".equals(s)) continue;

            ClickableSpan clickableSpan = new MyClickableSpan(s);
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }

    /**
     * This is an inner class so that it can use the adapter's context, both for the link color and
     * for starting the activity.
     */
    class MyClickableSpan extends ClickableSpan {
        private String text;

        public MyClickableSpan(String text) {
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The accent color without an underline is what marks the link.
            ds.setColor(context.getResources().getColor(R.color.colorAccent));//设置文字颜色
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, SearchResult.class);
            // The brackets are stripped, so tapping "《A》" searches for "A".
            intent.putExtra("kw", text.replace("《","").replace("》",""));
            context.startActivity(intent);
        }
    }
}
