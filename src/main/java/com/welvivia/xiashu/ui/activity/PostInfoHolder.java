/*
 * Turns a post's raw body into a stack of images plus text whose 《...》 titles are tappable. It
 * also fills the header views from a PostInfo and sends moderator actions and the upvote to the
 * server. The constructor binds views through ButterKnife and builds the body once. setData can
 * run again, and each successful moderation response edits the held PostInfo and calls setData to
 * redraw labels and badges. onActionClick routes a tap to a confirmation dialog, the profile
 * screen or the upvote call. Every dialog action reads the info field, so it depends on setData
 * having run first.
 */
package com.welvivia.xiashu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.PostImageLoader;
import com.welvivia.xiashu.model.bean.PostPicInfo;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.PostInfo;
import com.welvivia.xiashu.ui.widget.IconFontTextView;
import com.welvivia.xiashu.utils.GlideLoadUtils;
import com.welvivia.xiashu.utils.LocalLinkMovementMethod;
import com.welvivia.xiashu.utils.ScreenUtils;
import com.welvivia.xiashu.utils.StringUtils;
import com.welvivia.xiashu.utils.ToastUtils;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostInfoHolder{
    /**
     * Used for views, dialogs and intents; the image preview casts it to Activity, so it must be
     * an Activity by the time an image is tapped.
     */
    Context context;
    /**
     * Created on first use in showActionConfirm and reused for every later confirmation.
     */
    AlertDialog.Builder actionConfirm;

    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;
    @BindView(R.id.contentText)
    TextView contentText;
    @BindView(R.id.poster)
    TextView poster;
    @BindView(R.id.userTypeIcon)
    IconFontTextView userTypeIcon;
    @BindView(R.id.dingico)
    IconFontTextView dingico;
    /**
     * Order is fixed and addressed by index: 0 poster, 1 platform, 2 visit, 3 date, 4 ding count;
     * the poster view is also bound alone for its click.
     */
    @BindViews({R.id.poster,R.id.platform,R.id.visit,R.id.date,R.id.ding})
    List<TextView> textViewList;
    /**
     * Index i matches actionType i in showActionConfirm; setData shows 0 to 3 for userLevel above
     * 0 and 4 to 5 for userLevel above 1.
     */
    @BindViews({R.id.action0,R.id.action1,R.id.action2,R.id.action3,R.id.action4,R.id.action5})
    List<TextView> actionList;
    /**
     * Index 0 follows isjing, 1 follows istop and 2 follows display in setData.
     */
    @BindViews({ R.id.statusJIng, R.id.statusDing, R.id.statusYin})
    List<TextView> statusList;


    /**
     * Images taken from the body in order; the whole list goes to the preview, so a tapped view's
     * index matches its entry here.
     */
    List<IThumbViewInfo>picList;
    PostInfo info;
    /**
     * Starts as the raw body; initView strips the image tags from it before it is shown as text.
     */
    String content;

    /**
     * Becomes 1 only after a successful upvote response and is not reset, so later taps only show
     * the already-voted toast.
     */
    int clickding=0;
    public PostInfoHolder(Context context, View view,String content) {
        this.context = context;
        this.content=content;
        // Binding must come before initView, because initView writes into contentLayout and
        // contentText.
        ButterKnife.bind(this, view);
        initView();
        ZoomMediaLoader.getInstance().init(new PostImageLoader());
    }

    public void initView(){
        // The non-greedy match takes each [img]...[/img] pair on its own; since . does not match a
        // newline, a tag split across lines is left in the text.
        Pattern pattern = Pattern.compile("\\[img\\].*?\\[/img\\]");
        // The matcher keeps scanning the original string, so reassigning content inside the loop
        // does not disturb it.
        Matcher matcher = pattern.matcher(content);
        picList=new ArrayList<>();
        while (matcher.find()) {
            // For example "hi[img]a.jpg[/img]yo" adds "a.jpg" here and leaves content as "hiyo". A
            // tag that appears twice adds two entries, but the first replace already removes both
            // copies.
            picList.add(new PostPicInfo(matcher.group(0).replace("[img]","").replace("[/img]","")));
            content=content.replace(matcher.group(0),"");
        }

        // The app width goes into the image URL so each loaded image is sized to the screen.
        int screenWidth = ScreenUtils.getAppSize()[0];

        for(int i=0;i< picList.size();i++){
            ImageView imageView=new ImageView(context);
            // Each image takes the full row width.
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            // For url "x.jpg" and width 1080 this loads
            // "x.jpg?imageView2/2/w/1080/format/webp/q/75".
            GlideLoadUtils.getInstance().glideLoad(context,String.format("%s?imageView2/2/w/%d/format/webp/q/75",picList.get(i).getUrl(),screenWidth),imageView, App.glide_options_postpic);
            // Copies the loop counter into a local the lambda can capture.
            int index=i;
            imageView.setOnClickListener(view -> {
                GPreviewBuilder.from((Activity) context)
                        .to(MyPreviewActivity.class)
                        .setData(picList)
                        .setCurrentIndex(index)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            });
            contentLayout.addView(imageView);
        }
        // Trimming removes whitespace left at the ends where image tags were cut out.
        setLinkClickable(contentText,content.trim());
    }
    private void setLinkClickable(TextView textView, String text) {
        // Without this movement method the ClickableSpans would draw but never receive taps.
        textView.setMovementMethod(LocalLinkMovementMethod.getInstance());
        SpannableString sp = new SpannableString(text);
        // Non-greedy, so "《A》和《B》" yields two separate spans rather than one covering both.
        Pattern pattern = Pattern.compile("《.*?》");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            int start=matcher.start(0);
            int end=matcher.end(0);
            String title=text.subSequence(start,end).toString();
            // Empty brackets get no span, since they would search for an empty keyword.
            if("《》".equals(title)){
                continue;
            }
            MyClickableSpan myClickableSpan = new MyClickableSpan(title);
            sp.setSpan(myClickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(sp);
    }
    /**
     * Draws a title in the accent colour with no underline; a tap opens SearchResult with the
     * title minus its brackets, so "《Book》" searches for "Book".
     */
    class MyClickableSpan extends ClickableSpan {
        private String text;
        public MyClickableSpan(String text) {
            this.text = text;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.colorAccent));
            ds.setUnderlineText(false);
        }
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, SearchResult.class);
            intent.putExtra("kw", text.replace("《","").replace("》",""));
            context.startActivity(intent);
        }
    }

    /**
     * Indexed by info.group in setData: 0 is fully transparent, matching the hidden icon, and 1 to
     * 3 are the visible tints.
     */
    String[]colors={"#00000000", "#1E90FF", "#FF8C00", "#FF4500"};

    /**
     * Kept so bbsmanage can redraw through setData with the same level.
     */
    int userGroup;
    /**
     * 更新该view
     * @param info
     * @param userLevel
     */
    public void setData(PostInfo info, int userLevel) {
        if(context==null){
            return;
        }
        this.userGroup= userLevel;
        this.info=info;
        // A relative avatar path gets the image host prepended; paths already starting with "http"
        // and null are left alone. The PostInfo itself is changed, so the profile intent later
        // carries the full URL.
        if(info.avatar!=null&&!info.avatar.startsWith("http")){
            info.avatar="https://img.xiashu.app"+info.avatar;
        }
        Glide.with(context).load(info.avatar).apply(App.glide_options_avatar).into(avatar);

        textViewList.get(0).setText(info.poster);
        textViewList.get(1).setText(info.fromto);
        textViewList.get(2).setText(info.visit);
        textViewList.get(4).setText(info.ding);
        // posttime holds epoch digits parsed as a long; when it is null or empty the date view
        // keeps its previous text.
        if(info.posttime!=null&&info.posttime.length()>0){
            textViewList.get(3).setText(StringUtils.dateConvertFriendly(Long.parseLong(info.posttime)));
        }
        // Any value other than "0" is treated as set and shows the undo label.
        actionList.get(0).setText("0".equals(info.istop)?"置顶":"取消置顶");
        actionList.get(1).setText("0".equals(info.isjing)?"加精":"取消加精");
        actionList.get(2).setText("0".equals(info.display)?"隐藏":"恢复");

        // These calls only turn buttons on; a later call with a lower level leaves them as they
        // were.
        if(userLevel>0){
            actionList.get(0).setVisibility(View.VISIBLE);
            actionList.get(1).setVisibility(View.VISIBLE);
            actionList.get(2).setVisibility(View.VISIBLE);
            actionList.get(3).setVisibility(View.VISIBLE);
        }
        if(userLevel>1){
            actionList.get(4).setVisibility(View.VISIBLE);
            actionList.get(5).setVisibility(View.VISIBLE);
        }


        // info.group picks the tint from colors, so it must be 0 to 3.
        userTypeIcon.setTextColor(Color.parseColor(colors[info.group]));
        userTypeIcon.setVisibility(info.group==0? View.GONE:View.VISIBLE);

        // A badge shows only for the exact string "1".
        statusList.get(0).setVisibility("1".equals(info.isjing)?View.VISIBLE:View.GONE);
        statusList.get(1).setVisibility("1".equals(info.istop)?View.VISIBLE:View.GONE);
        statusList.get(2).setVisibility("1".equals(info.display)?View.VISIBLE: View.GONE);
    }
    public static final String TAG="PostInfoHolder";
    @OnClick(value = { R.id.action0, R.id.action1, R.id.action2, R.id.action3, R.id.action4, R.id.action5, R.id.dingico, R.id.avatar, R.id.poster,R.id.ding})
    public void onActionClick(View view){
        switch (view.getId()){
            case R.id.action0:
                showActionConfirm("确定要置顶本主题？",0);
                break;
            case R.id.action1:
                showActionConfirm("确定要将本主题设置精华？",1);
                break;
            case R.id.action2:
                showActionConfirm("确定要将本主题设为不可见？",2);
                break;
            case R.id.action3:
                showActionConfirm("确定对该用户进行禁言处理？",3);
                break;
            case R.id.action4:
                showActionConfirm("确定要删除此条主题？",4);
                break;
            case R.id.action5:
                showActionConfirm("确定要移动本主题到其他版块？",5);
                break;
            // A poster id of "0" marks a guest, which has no profile to open.
            case R.id.poster:
            case R.id.avatar:
                if(info!=null){
                    if("0".equals(info.posterid)){
                        ToastUtils.show("这是个游客");
                        return;
                    }
                    Intent intent=new Intent(context, PersonalActivity.class);
                    intent.putExtra("uid",info.posterid);
                    intent.putExtra("nickName",info.poster);
                    intent.putExtra("avatar",info.avatar);
                    context.startActivity(intent);
                }
                break;
            case R.id.ding://点赞
            case R.id.dingico:
                // Taps before the first setData do nothing, as on the poster.
                if(info==null){
                    return;
                }
                // The toast on the next line shows before the request, whether or not it then
                // succeeds.
                if(clickding==1){
                    ToastUtils.show("您已经赞同过了！");
                    return;
                }
                Log.e("==点击==","顶");
                ToastUtils.show("赞同+1");
                // Sends the post id along with the count currently held in info.ding.
                bbsding(info.id,info.ding);
                break;
        }
    }
    /**
     * One builder is reused. The positive button is replaced on every call, so the action run is
     * the one for the latest actionType.
     */
    public void showActionConfirm(String message,int actionType){
        // Built once with the title and a cancel button that just dismisses.
        if(actionConfirm==null){
            actionConfirm=new AlertDialog.Builder(context);
            actionConfirm.setTitle("提示");
            actionConfirm.setNegativeButton("取消",null);
        }

        actionConfirm.setMessage(message);
        // The lambda reads info when the user confirms, not when the dialog opens, so it acts on
        // the flags current at that moment.
        actionConfirm.setPositiveButton("确定", (dialogInterface, which) -> {
            switch (actionType){
                case 0:
                    // The current flag picks the direction: istop "0" sends "top", anything else
                    // sends "retop"; cases 1 and 2 work the same way.
                    bbsmanage("0".equals(info.istop)?"top":"retop");
                    break;
                case 1:
                    bbsmanage("0".equals(info.isjing)?"jing":"rejing");
                    break;
                case 2:
                    bbsmanage("0".equals(info.display)?"hidden":"huifu");
                    break;
                case 3:
                    String[]itemStr=new String[]{"取消禁言","禁言一周","禁言一月","禁言一年"};
                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    // Matched by index to itemStr: picking "取消禁言" gives 0, which blackmanage turns
                    // into a lift, and the others give 7, 30 or 360 days.
                    int[]banDays=new int[]{0,7,30,360};
                    builder.setItems(itemStr,(dialogInterface1, i1) -> {
                        blackmanage(banDays[i1]);
                    });
                    builder.show();
                    break;
                case 4:
                    bbsmanage("deltid");
                    break;
                case 5:
                    String   []boardNames=new String[]{"社区公告","社区杂谈","男频推荐","女频推荐","书荒求书","开心驿站","清新美女"};
                    // Board ids are matched by index to boardNames and are not in display order.
                    String   []boardIds=new String[]{"5","1","2","3","4","6","7"};
                    AlertDialog.Builder builder2=new AlertDialog.Builder(context);
                    builder2.setItems(boardNames,(dialogInterface1, i1) -> {
                        // The chosen board id is sent as the classId for the move.
                        bbsmanage("move",boardIds[i1]);
                    });
                    builder2.show();
                    break;
            }
        });
        actionConfirm.show();
    }

    /**
     * 点赞（顶）
     * @param id
     * @param ding
     */
    public void bbsding(String id,String ding){
        // On success, reads msg and num from the bbsding object, shows msg, puts num in the ding
        // view and locks further upvotes. Nothing happens here on failure, so clickding stays 0.
        Api.getInstance().bbsding(id, ding, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String text) {
                JSONObject jsonObject= JSON.parseObject(text);
                ToastUtils.show(jsonObject.getJSONObject("bbsding").getString("msg"));
                textViewList.get(4).setText(jsonObject.getJSONObject("bbsding").getString("num"));
                clickding=1;
            }
        });
    }

    /**
     * 管理帖子
     * @param action
     * @param classId
     */
    public void bbsmanage(String action,String classId){
        // A response status of 1 flips the matching local flag and redraws. "deltid" and "move"
        // change no flag but still redraw. The msgcontent toast shows whether or not the action
        // succeeded.
        Api.getInstance().bbsmanage(action, info.id, classId,info.tid, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String text) {
                JSONObject jsonObject= JSON.parseObject(text).getJSONObject("bbsmanage");
                if(jsonObject.getInteger("status")==1) {
                    switch (action){
                        case "top":
                            info.istop="1";
                            break;
                        case "retop":
                            info.istop="0";
                            break;
                        case "jing":
                            info.isjing="1";
                            break;
                        case "rejing":
                            info.isjing="0";
                            break;
                        case "hidden":
                            info.display="1";
                            break;
                        case "huifu":
                            info.display="0";
                            break;
                    }
                    setData(info,userGroup);//更新状态
                }
                ToastUtils.show(jsonObject.getString("msgcontent"));
            }
        });
    }
    public void bbsmanage(String action){
        // Every action except "move" sends the post's current board id, so the board stays the
        // same.
        bbsmanage(action, info.classs);
    }

    /**
     * 禁言用户
     * @param day
     */
    public void blackmanage(int day){
        // Day 0 sends "delblack" to lift a ban; any other count sends "black" with the day count
        // as text, for example 30 becomes "30".
        String method="black";
        if(day==0){//删除禁言
            method="delblack";
        }
        Api.getInstance().blackmanage(method, info.posterid, info.poster,info.id,info.tid, info.deviceId,"bbs", String.valueOf(day), new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String text) {
                JSONObject jsonObject= JSON.parseObject(text).getJSONObject("blackmanage");
                ToastUtils.show(jsonObject.getString("msgcontent"));
            }
        });
    }
}
