/*
 * Shows a bottom action sheet for one shelf book with its cover, title, author and latest chapter.
 * Its buttons open the chapter, cache, detail, download and comment screens, share the book, or
 * post clear and delete events. The screens get an intent carrying the book's id, name, cover,
 * author and update time. Clear and delete only post a BaseEvent with the row position on the
 * default EventBus. Local books hide four of the network actions, and a negative position hides
 * clear and delete.
 */
package com.welvivia.xiashu.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ShujiaActionDialog extends Dialog {

    Context context;
    @BindView(R.id.bookCover)
    ImageView bookCover;
    @BindView(R.id.bookName)
    TextView bookName;
    @BindView(R.id.bookAuthor)
    TextView bookAuthor;
    @BindView(R.id.lastChapterName)
    TextView lastChapterName;
    @BindView(R.id.actionCache)
    TextView actionCache;
    @BindView(R.id.actionDownload)
    TextView actionDownload;
    @BindView(R.id.actionComments)
    TextView actionComments;
    @BindView(R.id.actionDetail)
    TextView actionDetail;

    /**
     * Row of the book in the shelf list, sent with the clear and delete events.
     */
    int position;
    ShujiaBookBean bookBean;

    public ShujiaActionDialog(Context context,ShujiaBookBean bookBean,int position) {
        super(context,R.style.ActionSheetDialogStyle);
        this.bookBean = bookBean;
        this.position = position;
        this.context = context;
        // The layout is inflated with no parent and set as the window's content, and the window is
        // then set to full width at the bottom left, so the sheet spans the bottom edge of the
        // screen.
        View view = getLayoutInflater().inflate(R.layout.activity_shujia_actionsheet, null);
        Window window = getWindow();
        window.setContentView(view);
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        ButterKnife.bind(this,view);

        bookName.setText(bookBean.getTitle());
        bookAuthor.setText(bookBean.getAuthor());
        // For example, a latest chapter "Chapter 9" shows as "最新:Chapter 9".
        lastChapterName.setText(String.format("最新:%s",bookBean.getLastChapter()));
        Glide.with(context)
                .load(bookBean.getCover())
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(bookCover);
        // For a local book this leaves chapters, share, clear, delete and cancel as the only
        // buttons.
        if(bookBean.isLocal){
            actionDetail.setVisibility(View.GONE);
            actionComments.setVisibility(View.GONE);
            actionDownload.setVisibility(View.GONE);
            actionCache.setVisibility(View.GONE);
        }
        // Opened from another user's shelf (position -1) there is no row of the own shelf for
        // clear and delete to name.
        if (position < 0) {
            view.findViewById(R.id.actionClear).setVisibility(View.GONE);
            view.findViewById(R.id.actionDelete).setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.actionChapters,R.id.actionCache,R.id.actionComments,R.id.actionDetail,R.id.actionDelete,R.id.actionClear,R.id.actionDownload,R.id.actionShare,R.id.cancel})
    public void onclick(View v){
        // Without a book no action runs and the dialog also stays open, since dismiss is reached
        // only at the end of this method.
        if(bookBean == null) return;
        Intent intent = new Intent();
        intent.putExtra("bookId",bookBean.get_id());
        intent.putExtra("bookName",bookBean.getTitle());
        intent.putExtra("bookCover",bookBean.getCover());
        intent.putExtra("bookAuthor",bookBean.getAuthor());
        // A String, as the chapter and detail screens read it.
        intent.putExtra("lastTime",bookBean.getLastUpdate());
        if(bookBean.isLocal){
            // For a book that is not local the extra is left out, not set to false.
            intent.putExtra("localChapterList",true);
        }
        switch (v.getId()){
            case R.id.actionShare:
                shareBook( bookBean.getTitle( ));
                break;
            case R.id.actionChapters:
                intent.setClass(getContext(),ChapterActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.actionCache:
                // The cache screen gets its own intent with only the id and update time, not the
                // shared intent built above.
                Intent intent1 = new Intent(getContext(), CacheChapterActivity.class);
                intent1.putExtra("bookId",bookBean.get_id());
                intent1.putExtra("lastTime",bookBean.getLastUpdate());
                getContext().startActivity(intent1);
                break;
            case R.id.actionDetail:
                intent.setClass(getContext(),BookDetailActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.actionClear:
                // This does not change the shelf itself; it posts the position with a label string
                // to whatever subscribes to BaseEvent on the default bus.
                EventBus.getDefault().post(new BaseEvent(position,"清理书架小说缓存"));
                break;
            case R.id.actionDownload:
                intent.setClass(getContext(),BookDownloadActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.actionDelete:
                EventBus.getDefault().post(new BaseEvent(position,"删除书架小说"));
                break;
            case R.id.actionComments:
                intent.setClass(getContext(),BookCommentActivity.class);
                getContext().startActivity(intent);
                break;
        }
        // Every handled click ends by dismissing, including a tap on cancel, which has no case of
        // its own.
        dismiss();
    }

    /**
     * Shows an alert whose text is the share message with the book title filled in for %s. Its
     * positive button copies a fixed link to the clipboard and confirms with a toast.
     */
    private void shareBook(String title) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_share, null);
        TextView text = dialogView.findViewById(R.id.str2);
        String textStr = "我正在看《%s》小说，免费小说阅读尽在下书APP。下载地址 https://www.reader-app.example";
        text.setText(String.format(textStr,title ));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setView(dialogView);
        builder.setCancelable(true);
        builder.setPositiveButton("复制链接", (dialog, which) -> {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", "https://www.reader-app.example");
            cmb.setPrimaryClip(clipData);
            ToastUtils.show("复制链接");
        });
        builder.create().show();
    }
}
