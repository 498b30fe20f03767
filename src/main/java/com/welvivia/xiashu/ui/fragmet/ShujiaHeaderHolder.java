/*
 * Fills a bookshelf header with the most recently read book and handles taps on it. The
 * constructor binds the annotated views under rootView. setLastRecordData then takes a record,
 * either passed in or fetched from BookRepository, and stores it in lastRecord. It uses that
 * record to fill the cover, a blurred background and five text fields. onclick later reads the
 * stored record to open ReadActivity, or posts EventBus events to switch page or refresh the list;
 * setHideHistory hides the header block until the next setLastRecordData call shows it again.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.event.NavigationPage;
import com.welvivia.xiashu.event.SwitchPageEvent;
import com.welvivia.xiashu.model.bean.BookRecordBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.ui.activity.ReadActivity;
import com.welvivia.xiashu.utils.FastBlurUtil;
import com.welvivia.xiashu.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShujiaHeaderHolder {

    @BindView(R.id.bookCover)
    ImageView bookCover;

    @BindView(R.id.blurImageView)
    ImageView blurImageView;

    @BindView(R.id.ShujiaHistory)
    FrameLayout shujiaHistory;

    @BindViews({R.id.bookName,R.id.bookAuthor,R.id.bookWeidu,R.id.bookUptime,R.id.count})
    List<TextView> textViewList;

    Context context;
    /**
     * Holds the record shown in the header. It is null when setLastRecordData received none, and
     * the cover tap then does nothing.
     */
    BookRecordBean lastRecord;
    public static final String TAG = "ShujiaHeaderHolder";

    /**
     * rootView must contain every id bound by the annotations below, since ButterKnife looks each
     * one up under it during bind.
     */
    public ShujiaHeaderHolder(Context context, View rootView){
        this.context=context;
        ButterKnife.bind(this, rootView);
    }

    @OnClick({R.id.bookCover,R.id.refreshShujai,R.id.tohistory})
    void onclick(View v) {
        switch (v.getId()){
            case R.id.bookCover:
                if (lastRecord != null){
                    System.out.println("===lastRecord===:"+JSON.toJSONString(lastRecord));
                    Intent intent = new Intent(context, ReadActivity.class);
                    // The extras copy the stored record: chapterIdx comes from getReaded, lastTime
                    // is the last-update value turned into a String, and clicktime is taken at the
                    // moment of the tap.
                    intent.putExtra("bookId",lastRecord.getBookId());
                    intent.putExtra("chapterIdx",lastRecord.getReaded());
                    intent.putExtra("bookName",lastRecord.getBookTitle());
                    intent.putExtra("bookCover",lastRecord.getBookCover());
                    intent.putExtra("bookAuthor",lastRecord.getBookAuthor());
                    intent.putExtra("lastTime",String.valueOf(lastRecord.getLastUpdate()));
                    intent.putExtra("clicktime",StringUtils.getSecondTimes());
                    context.startActivity(intent);
                }
                break;
            case R.id.tohistory:
                // Asks whichever screen listens for SwitchPageEvent to move to the SHUJIA page
                // with a second argument of 0; this holder does nothing else itself.
                EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUJIA, 0));
                break;
            case R.id.refreshShujai:
                // Posts a plain BaseEvent whose text label is the only payload; subscribers decide
                // how to refresh.
                EventBus.getDefault().post(new BaseEvent("刷新书架列表"));
                break;
        }
    }

    public void setLastRecordData() {
        setLastRecordData(BookRepository.getInstance().getLastBookRecord());
    }
    public void setHideHistory(){
        System.out.println("===HideHistory===:");
        shujiaHistory.setVisibility(View.GONE);
    }
    public void setLastRecordData(BookRecordBean bookRecordBean) {
        // Showing the block first undoes an earlier setHideHistory for both the null and non-null
        // branches.
        shujiaHistory.setVisibility(View.VISIBLE);
        // With no record, the fields are cleared and the count is set to "0" directly, without
        // querying the repository.
        if (bookRecordBean == null){
            lastRecord = null;
            bookCover.setImageResource(R.mipmap.nocover);
            // Indexes follow the @BindViews order: 0 name, 1 author, 2 unread count, 3 update
            // date, 4 record count.
            textViewList.get(0).setText("");
            textViewList.get(1).setText("");
            textViewList.get(2).setText("");
            textViewList.get(3).setText("");
            textViewList.get(4).setText("0");
        }else {
            lastRecord = bookRecordBean;
            // Only non-local books load a cover from their stored address. Local books get the
            // placeholder image and an empty blurred background.
            if (!lastRecord.getIsLocal()) {
                Glide.with(context).load(lastRecord.getBookCover()).apply(App.glide_options_book).transition(DrawableTransitionOptions.withCrossFade()).into(bookCover);
                // second load of the same cover, blurred into the header background
                Glide.with(context).load(lastRecord.getBookCover()).apply(App.glide_options_book).transition(DrawableTransitionOptions.withCrossFade()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The blur uses radius 15 on the loaded bitmap, and the result replaces
                        // the background image.
                        Bitmap blurBitmap = FastBlurUtil.blurBitmap(((BitmapDrawable) resource).getBitmap(), 15, true);
                        blurImageView.setImageBitmap(blurBitmap);
                    }
                });
            }else{
                bookCover.setImageResource(R.mipmap.nocover);
                blurImageView.setImageDrawable(null);
            }
            textViewList.get(0).setText(lastRecord.getBookTitle());
            textViewList.get(1).setText(String.format("作者：%s",lastRecord.getBookAuthor()));
            textViewList.get(2).setText(String.format("未读：%d",lastRecord.getHasnew()));
            // getLastUpdate is rendered as a date such as year-month-day, with the time dropped.
            textViewList.get(3).setText(String.format("更新：%s",StringUtils.dateConvert(lastRecord.getLastUpdate(), "yyyy-MM-dd")));
            // The total record count is read from the repository on every call, so it reflects
            // records added since the last refresh.
            int bookRecordCount = BookRepository.getInstance().getBookRecordCount();
            textViewList.get(4).setText(String.valueOf(bookRecordCount));
        }
    }

}
