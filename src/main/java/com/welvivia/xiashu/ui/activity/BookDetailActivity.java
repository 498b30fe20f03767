/*
 * Shows the detail screen for one book. onCreate reads the bookId and lastTime extras. initView
 * wires the review list and a three-column grid of other novels, then getData requests the detail
 * JSON, and setData parses it into BookDetailBean and fills every view. setData also stores name,
 * cover, author, review count, lastTime and lastid in fields that the click handlers later put
 * into intents, and it looks up or builds shujiaBookBean, so several actions depend on that
 * response having arrived. Review rows route to a profile screen, to comding, or through
 * showActionConfirm to jinyan or delcomment.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.model.bean.ListItemBean;
import com.welvivia.xiashu.model.bean.NovelBean;
import com.welvivia.xiashu.model.bean.ReviewBean;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.model.pagebean.BookDetailBean;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.ui.adapter.BookCommentAdapter;
import com.welvivia.xiashu.ui.adapter.NovelAdapter;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.ui.fragmet.ZuopinFragment;
import com.welvivia.xiashu.ui.widget.IconFontTextView;
import com.welvivia.xiashu.utils.FastBlurUtil;
import com.welvivia.xiashu.utils.StringUtils;
import com.welvivia.xiashu.utils.ToastUtils;
import com.rd.PageIndicatorView;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookDetailActivity extends BaseActivity {

    /**
     * setData addresses these views by index, so the order of this id list matters: 0 is the name,
     * 6 the intro that expand toggles, 9 the chapter count and 10 the review count. Reordering the
     * ids shifts every label.
     */
    @BindViews({R.id.name, R.id.author, R.id.category, R.id.progress, R.id.marknum, R.id.uptime, R.id.bookDesc, R.id.lastname, R.id.lasttime, R.id.lastid, R.id.reviews})
    List<TextView> textViews;
    @BindView(R.id.blurImageView)ImageView blurImageView;
    @BindView(R.id.cover)ImageView coverImageView;
    @BindView(R.id.expand)TextView expand;
    @BindView(R.id.commentRecyclerView)RecyclerView commentRecyclerView;
    @BindView(R.id.novelRecyclerView)RecyclerView novelRecyclerView;
    @BindView(R.id.viewPager)ViewPager viewPager;
    @BindView(R.id.pageIndicatorView)PageIndicatorView indicator;
    @BindView(R.id.toupiaoIcon)IconFontTextView toupiaoIcon;
    @BindView(R.id.toupiaoText)TextView toupiaoText;
    @BindView(R.id.authorlist)LinearLayout authorlist;
    @BindView(R.id.toRead)TextView toReadTextView;
    @BindView(R.id.addtocase)TextView addtocase;

    /**
     * Set true when setData finds the book in BookRepository or after addToShujia saves it. Once
     * it is true, the addtocase click only shows a toast.
     */
    boolean isCollected = false;
    /**
     * Stays null until setData runs. toRead and moreBook check this and ask the user to retry.
     */
    ShujiaBookBean shujiaBookBean;
    BookCommentAdapter commentAdapter;
    List<ReviewBean> commentList;
    NovelAdapter novelAdapter;
    List<NovelBean> novelList;
    /**
     * Parsed response kept by setData; null before the first successful load.
     */
    BookDetailBean bookDetailBean;
    /**
     * Whether the intro view is currently expanded; the expand click flips it after resizing the
     * view.
     */
    boolean descExpand=false;
    /**
     * Built only when the response has a non-empty authorlist; the pager adapter reads fragments
     * from it by position.
     */
    List<ZuopinFragment> zuopinFragments;

    /**
     * These defaults hold until setData overwrites them from the response cover block, and the
     * intents in onClick send whatever values are current.
     */
    String bookName = "";
    String bookId = "";
    /**
     * lastTime can arrive as an extra and is sent with getBookDetail, then setData replaces it
     * with cover.last.time.
     */
    String lastTime = "0";
    /**
     * A lastid of "0" is the value the click handlers treat as a book with no chapters, so
     * chapter, cache, read and add actions stay blocked until setData supplies another id.
     */
    String lastid="0";
    String bookCover="";
    String bookReviews="";
    String bookAuthor="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookdetail);
        ButterKnife.bind(this);
        // Missing extras leave bookId empty and lastTime "0", and getData still sends the request
        // with those values.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bookId = bundle.getString("bookId", "");
            lastTime = bundle.getString("lastTime", "0");
        }
        initView();
    }

    public void initView() {
        setActionBarTitle("书籍详情");
        commentList = new ArrayList<>();
        commentAdapter = new BookCommentAdapter(this, commentList);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setAdapter(commentAdapter);

        novelList = new ArrayList<>();
        novelAdapter = new NovelAdapter(this, novelList);
        novelRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        novelRecyclerView.setAdapter(novelAdapter);
        // Tapping a related novel opens another instance of this same activity for that novel,
        // passing its id and using its lastupdate as the new lastTime.
        novelAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, BookDetailActivity.class);
            intent.putExtra("bookId", novelList.get(position).id);
            intent.putExtra("lastTime", novelList.get(position).lastupdate);
            startActivity(intent);
        });
        // Child clicks inside a review row are dispatched by view id. A posterid of "0" shows a
        // toast instead of opening PersonalActivity.
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.avatar:
                case R.id.nickname:
                    if ("0".equals(commentList.get(position).posterid)) {
                        ToastUtils.show("这是个游客");
                    } else {
                        Log.e("==点击==", "头像和昵称");
                        Intent it = new Intent(this, PersonalActivity.class);
                        it.putExtra("uid", commentList.get(position).posterid);
                        it.putExtra("nickName", commentList.get(position).poster);
                        it.putExtra("avatar", commentList.get(position).avatar);
                        startActivity(it);
                    }
                    break;
                case R.id.dingico:
                case R.id.ding:
                    Log.e("==点击==", "顶");
                    comding(position);
                    break;
                case R.id.action_del:
                    Log.e("==点击==", "删除");
                    // The int flag selects the action that showActionConfirm runs on confirmation:
                    // 1 runs delcomment, 0 runs jinyan.
                    showActionConfirm("确定要删除此条评论？",1,position);
                    break;
                case R.id.action_banned:
                    Log.e("==点击==", "禁言");
                    showActionConfirm("确定对该用户进行禁言处理？",0,position);
                    break;
                default:
                    break;
            }
        });
        // Called last so that both adapters and their backing lists exist before setData tries to
        // fill them.
        getData();
    }

    public void getData() {
        // Only onSuccess is overridden here, and setData runs only from it.
        Api.getInstance().getBookDetail(bookId, lastTime, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                setData(s);
            }
        });
    }

    public void setData(String s) {
        // Every view below reads from the cover block of the parsed bean, so that block and its
        // last, novel, author and category children must be present in the response.
        bookDetailBean = JSON.parseObject(s, BookDetailBean.class);
        ListItemBean coverBean = bookDetailBean.cover;
        // These fields feed the intents in onClick. last.time must be a numeric string, because it
        // is parsed with Long.parseLong below for both date labels.
        lastTime=coverBean.last.time;
        lastid=coverBean.last.id;
        bookName=coverBean.novel.name;
        bookCover=coverBean.novel.cover;
        bookAuthor=coverBean.author.name;
        bookReviews=coverBean.novel.reviews;
        loadcover(bookCover);
        textViews.get(0).setText(String.format("《%s》", coverBean.novel.name));
        textViews.get(1).setText(String.format("作者：%s", coverBean.author.name));
        textViews.get(2).setText(String.format("分类：%s", coverBean.category.name));
        // An isover of "0" selects the ongoing label; any other value selects the finished label.
        textViews.get(3).setText(String.format("进度：%s", coverBean.novel.isover.equals("0") ? "连载中" : "完结"));
        textViews.get(4).setText(String.format("收藏：%s", coverBean.novel.marknum));
        // The same last.time value is shown twice: formatted as yyyy-MM-dd HH:mm here, and in
        // friendly form on the lasttime label below.
        textViews.get(5).setText(String.format("更新：%s", StringUtils.dateConvert(Long.parseLong(coverBean.last.time), "yyyy-MM-dd HH:mm")));
        textViews.get(6).setText(coverBean.novel.intro);
        textViews.get(7).setText(coverBean.last.name);
        textViews.get(8).setText(StringUtils.dateConvertFriendly(Long.parseLong(coverBean.last.time)));
        textViews.get(9).setText(String.format("(共%s章)", coverBean.last.id));
        textViews.get(10).setText(String.format("(共%s条)", coverBean.novel.reviews));

        // The pager and its page listener are set up only when authorlist has entries, with one
        // ZuopinFragment per entry.
        if (bookDetailBean.authorlist.size() > 0) {
            authorlist.setVisibility(bookDetailBean.authorlist.size() == 0 ? View.GONE:View.VISIBLE);
            zuopinFragments = new ArrayList<>();
            for (int i = 0; i < bookDetailBean.authorlist.size(); i++) {
                zuopinFragments.add(ZuopinFragment.newInstance(bookDetailBean.authorlist.get(i)));
            }
            // The adapter returns the prebuilt fragments by position, and getCount follows the
            // list size.
            viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return zuopinFragments.get(position);
                }

                @Override
                public int getCount() {
                    return zuopinFragments.size();
                }
            });
            // Keeps the indicator in step with the selected page; the scroll callbacks are left
            // empty.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    indicator.setSelection(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        // Resets the indicator to the first position on each load.
        indicator.setSelection(0);
        // These lists are the same instances handed to the adapters in initView. They are cleared
        // and refilled in place rather than replaced, then each adapter is told to redraw.
        commentList.clear();
        commentList.addAll(bookDetailBean.reviewslist);
        commentAdapter.notifyDataSetChanged();
        novelList.clear();
        novelList.addAll(bookDetailBean.randlist);
        novelAdapter.notifyDataSetChanged();

        // Looks up a saved record by novel id. When none exists, a new bean is filled from the
        // response and kept only in memory until addToShujia stores it.
        shujiaBookBean = BookRepository.getInstance().getCollBook(coverBean.novel.id);
        if (shujiaBookBean == null) { //收藏信息空
            shujiaBookBean = new ShujiaBookBean();
            shujiaBookBean.set_id(coverBean.novel.id);
            shujiaBookBean.setTitle(coverBean.novel.name);
            shujiaBookBean.setAuthor(coverBean.author.name);
            shujiaBookBean.setShortIntro(coverBean.novel.intro);
            shujiaBookBean.setCover(coverBean.novel.cover);
            shujiaBookBean.setLastChapterId(coverBean.last.id);
            shujiaBookBean.setIsLocal(false);
            shujiaBookBean.setLastChapter("开始阅读");
            shujiaBookBean.setLastUpdate(bookDetailBean.lasttime);
            shujiaBookBean.setLastReadTime(StringUtils.getSecondTimestamp());
            addtocase.setText("加入书架");
        } else { //已收藏
            isCollected=true;
            toReadTextView.setText("继续阅读");
            addtocase.setText("已收藏");
        }
    }

    public void loadcover(String url){
        // The same URL is loaded twice: this request goes to a custom target that blurs the image
        // for the background, and the next one goes straight into the cover view.
        Glide.with(this).load(url).apply(App.glide_options_book).transition(DrawableTransitionOptions.withCrossFade()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // The cast relies on the decoded resource being a BitmapDrawable. The blurred
                // bitmap then becomes the background image.
                Bitmap bitmap=  ((BitmapDrawable) resource).getBitmap();
                Bitmap fastblur = FastBlurUtil.blurBitmap(bitmap,15,true);
                blurImageView.setImageBitmap(fastblur);
            }
        });
        Glide.with(this).load(url).apply(App.glide_options_book).into(coverImageView);
    }

    @OnClick({R.id.fenxiang, R.id.toChapter, R.id.toCache, R.id.expand, R.id.toRead, R.id.addtocase, R.id.toupiao, R.id.moreBook, R.id.toComment, R.id.toComment2 , R.id.download})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fenxiang:
                shareBook(bookName);
                break;
            case R.id.download:
                Intent download = new Intent(this,BookDownloadActivity.class);
                download.putExtra("bookId",bookId);
                startActivity(download);
                break;
            case R.id.toChapter:
                // A lastid of "0" means setData reported no chapters, so a toast is shown and the
                // chapter list is not opened.
                if("0".equals(lastid)){
                    ToastUtils.show("没有章节，无法加载目录，看看有能否下载TXT吧。");
                    return;
                }
                Intent it = new Intent(this, ChapterActivity.class);
                it.putExtra("bookId", bookId);
                it.putExtra("bookName", bookName);
                it.putExtra("bookCover", bookCover);
                it.putExtra("bookAuthor", bookAuthor);
                it.putExtra("lastTime", lastTime);
                it.putExtra("refer", "refer_detail");
                startActivity(it);
                break;
            case R.id.toCache:
                if("0".equals(lastid)){
                    ToastUtils.show("没有章节，无法缓存。");
                    return;
                }
                Intent cacheit = new Intent(this, CacheChapterActivity.class);
                cacheit.putExtra("bookId", bookId);
                cacheit.putExtra("lastTime", lastTime);
                startActivity(cacheit);
                break;
            case R.id.expand:
                // Collapsed shows 2 lines and expanded allows up to 100. The label and the flag
                // flip together after the new line limit is applied.
                textViews.get(6).setMaxLines(descExpand?2:100);
                expand.setText(descExpand?"展开+":"收缩-");
                descExpand=!descExpand;
                break;
            case R.id.toRead:
                if (shujiaBookBean == null) {
                    ToastUtils.show("请稍后再试");
                    return;
                }
                if("0".equals(lastid)){
                    ToastUtils.show("没有章节，无法阅读，看看有能否下载TXT吧。");
                    return;
                }
                ToastUtils.show("开始阅读");

                // The reader starts at shujiaBookBean.getReaded() as chapterIdx, so a saved record
                // reopens at its stored position. clicktime carries StringUtils.getSecondTimes
                // taken at the tap.
                Intent bookIt = new Intent(this,ReadActivity.class);
                bookIt.putExtra("bookId", shujiaBookBean.get_id());
                bookIt.putExtra("chapterIdx", shujiaBookBean.getReaded());
                bookIt.putExtra("bookName", bookName);
                bookIt.putExtra("bookCover", bookCover);
                bookIt.putExtra("bookAuthor", bookAuthor);
                bookIt.putExtra("lastTime", lastTime);
                bookIt.putExtra("clicktime",StringUtils.getSecondTimes());
                startActivity(bookIt);
                break;
            case R.id.addtocase:
                if("0".equals(lastid)){
                    ToastUtils.show("没有章节，别收藏了，看看有能否下载TXT吧。");
                    return;
                }
                // After a save, isCollected stops a second addToShujia call.
                if(isCollected) {
                    ToastUtils.show("已收藏");
                    return;
                }
                addToShujia(false);
                break;
            case R.id.toupiao:
                // Vote errors are ignored. On success the response must hold an addvote object:
                // status 1 switches the text and icon to the voted state, and any other status
                // shows the failure toast.
                Api.getInstance().addvote(bookId, new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        JSONObject object = JSON.parseObject(s);
                        JSONObject toupiaoObject = object.getJSONObject("addvote");
                        if (toupiaoObject.getIntValue("status") == 1) {
                            ToastUtils.show("投票成功");
                            toupiaoText.setText("已投票");
                            toupiaoIcon.setText(getString(R.string.icon_toupiao_p));
                        } else {
                            ToastUtils.show("投票失败");
                        }
                    }
                });
                break;
            case R.id.toComment:
            case R.id.toComment2:
                Intent bookComment = new Intent(this, BookCommentActivity.class);
                bookComment.putExtra("bookId", bookId);
                bookComment.putExtra("bookName", bookName);
                bookComment.putExtra("reviews",bookReviews);
                startActivity(bookComment);
                break;
            case R.id.moreBook:
                if (shujiaBookBean == null) {
                    ToastUtils.show("请稍后再试");
                    return;
                }
                // Searches by the author name stored in shujiaBookBean, which is why the null
                // guard above comes first.
                Intent searchbook = new Intent(this,SearchResult.class);
                searchbook.putExtra("kw",shujiaBookBean.getAuthor());
                startActivity(searchbook);
                break;
        }
    }
    /**
     * 分享图书
     * @param bookName
     */
    private void shareBook(String bookName) {
        // Inflates a dialog whose text names the current book. The positive button copies the
        // download link to the clipboard as plain text under the label "Label".
        View view = getLayoutInflater().inflate(R.layout.dialog_share, null);
        TextView textView = view.findViewById(R.id.str2);
        textView.setText(String.format("我正在看《%s》小说，免费小说阅读尽在下书APP。下载地址https://www.novel-app.example", bookName));
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton("复制链接", (dialogInterface, i) -> {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", "https://www.novel-app.example");
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils.show("复制链接");
        });
        builder.create().show();

    }

    /**
     * Returns early with a toast when setData has not yet built shujiaBookBean.
     */
    protected void addToShujia(boolean add) {
        if (shujiaBookBean == null) {
            ToastUtils.show("数据错误，稍后再试");
            return;
        }
        // 未登录，本地存储
        if (Api.getInstance().getUID() == 0) {
            if(shujiaBookBean!=null) {
                BookRepository.getInstance().saveCollBook(shujiaBookBean);
                addtocase.setText("已收藏");
                isCollected = true;
                // Posts a BaseEvent carrying the refresh message to EventBus subscribers after the
                // local save.
                EventBus.getDefault().post(new BaseEvent("刷新书架列表"));
            }
            return;
        }
        // On the logged-in path, addcase is called with bookId and "0". Only a status of "1"
        // updates the button and the flag, but any successful reply still saves the bean locally,
        // posts the refresh event and shows the server msg.
        Api.getInstance().addcase(bookId, "0", new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject object = JSON.parseObject(s);
                JSONObject result = object.getJSONObject("addcase");
                if ("1".equals(result.getString("status"))) {
                    addtocase.setText("已收藏");
                    isCollected = true;
                }
                BookRepository.getInstance().saveCollBook(shujiaBookBean);
                EventBus.getDefault().post(new BaseEvent("刷新书架列表"));
                ToastUtils.show(result.getString("msg"));
            }
        });
    }

    /**
     * Built once and reused. Each call replaces the message and the positive listener, so a
     * confirmation runs with the flag and position from the latest call.
     */
    AlertDialog.Builder actionConfirm;
    public void showActionConfirm(String msg, int flag,int position) {
        if (actionConfirm == null) {
            actionConfirm = new AlertDialog.Builder(this);
            actionConfirm.setTitle("提示");
            actionConfirm.setNegativeButton("取消", null);
        }
        actionConfirm.setMessage(msg);
        actionConfirm.setPositiveButton("确定", (dialog, which) -> {
            switch (flag) {
                case 0:
                    jinyan(position);
                    break;
                case 1:
                    delcomment(position);
                    break;
            }
        });
        actionConfirm.show();
    }

    /**
     * 禁言
     */
    public void jinyan(int position){
        // The chosen menu index picks a day count from timelong. Index 0 gives 0 days and the
        // action type delblack, while indices 1 to 3 give 7, 30 or 360 days with black. For
        // example, index 2 sends black with "30".
        String[] item = {"取消禁言", "禁言一周", "禁言一月", "禁言一年"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        int []timelong = {0,7,30,360};
        builder.setItems(item, (dialog, which) -> {
            int days = timelong[which];
            String actiontype = days==0?"delblack":"black";
            // Sends the poster id and name, post id, bookId, device id, the fixed type "novel" and
            // the day count as a string. Errors are ignored, and on success the toast shows
            // blackmanage.msgcontent.
            Api.getInstance().blackmanage(actiontype, commentList.get(position).posterid, commentList.get(position).poster, commentList.get(position).postid, bookId, commentList.get(position).deviceId,"novel",String.valueOf(days),new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {

                }

                @Override
                public void onSuccess(String s) {
                    JSONObject object = JSON.parseObject(s);
                    JSONObject result = object.getJSONObject("blackmanage");
                    ToastUtils.show(result.getString("msgcontent"));
                }
            });
        });
        builder.show();
    }

    /**
     * 删除评论
     * @param position
     */
    public void delcomment(int position) {
        // On a successful reply, the comdel msg is shown and the row at position is removed from
        // the list, then only that removal is signalled to the adapter.
        Api.getInstance().comdel(commentList.get(position).postid, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject object = JSON.parseObject(s);
                JSONObject result = object.getJSONObject("comdel");
                ToastUtils.show(result.getString("msg"));
                commentList.remove(position);
                commentAdapter.notifyItemRemoved(position);
            }
        });
    }

    /**
     * 评论点赞
     *
     * @param position
     */
    public void comding(int position) {
        // A dingok of "ok" marks a review this user already agreed with, so no request is sent.
        if ("ok".equals(commentList.get(position).dingok)) {
            ToastUtils.show("您已经赞同！");
            return;
        }
        // Sends the postid and the current ding count. On success the row is marked ok, its ding
        // is set from comding.num in the reply, and only that row is redrawn.
        Api.getInstance().comding(commentList.get(position).postid, commentList.get(position).ding, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject object = JSON.parseObject(s);
                JSONObject result = object.getJSONObject("comding");
                ToastUtils.show(result.getString("msg"));
                ReviewBean reviewBean = commentList.get(position);
                reviewBean.dingok = "ok";
                reviewBean.ding = object.getJSONObject("comding").getString("num");
                commentList.set(position, reviewBean);
                commentAdapter.notifyItemChanged(position);
            }
        });
    }
}
