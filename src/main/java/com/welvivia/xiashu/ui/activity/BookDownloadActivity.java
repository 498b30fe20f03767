/*
 * Shows the download sources for one book and lets the user save a ZIP or TXT copy to external
 * storage, then unpack it or add it to the local bookshelf. onCreate reads the book id, name and
 * cover from the intent extras and binds the views; initView then loads the cover and requests the
 * source list. setData parses the JSON reply, fills the header and splits the sources into ZIP and
 * TXT lists. The one list the adapter holds is refilled in place whenever the tab changes. A
 * source click starts a download that replaces any running one, and the saved file's extension
 * decides whether the unzip prompt or the add-to-shelf prompt follows.
 */
package com.welvivia.xiashu.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.model.bean.ListItemBean;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.bean.TabData;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.DownRes;
import com.welvivia.xiashu.model.resp.DownResp;
import com.welvivia.xiashu.ui.adapter.DownResAdapter;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.ui.widget.MyDividerItemDecoration;
import com.welvivia.xiashu.utils.CompressUtil;
import com.welvivia.xiashu.utils.FastBlurUtil;
import com.welvivia.xiashu.utils.MD5Utils;
import com.welvivia.xiashu.utils.StringUtils;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookDownloadActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null until then, so nothing
     * may touch them before that call.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.blurImageView)
    ImageView blurImageView;
    @BindView(R.id.cover)
    ImageView coverImageView;
    @BindView(R.id.tablayout)
    CommonTabLayout tablayout;

    /**
     * setData writes by index: 0 name, 1 author, 2 category, 3 progress, 4 update time, in the
     * order of the ids here.
     */
    @BindViews({R.id.name, R.id.author, R.id.category, R.id.progress, R.id.uptime})
    List<TextView> textViews;

    /**
     * An empty string means the extras did not supply the value; setData checks bookCover against
     * "" to decide whether to load the cover from the response.
     */
    String bookName = "";
    String bookId = "";
    String bookCover = "";
    DownResp downResp;
    /**
     * Set to the parsed response's own list and handed to the adapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    List<DownRes> list;
    ProgressDialog progressDialog;

    /**
     * Only the latest download is tracked; starting another, cancelling the dialog, or destroying
     * the activity cancels it through this handle.
     */
    Disposable downloadDisposable;
    DownResAdapter adapter;

    /**
     * loadcover runs first with whatever cover came from the extras, which may be empty; getData
     * then fetches the full details asynchronously.
     */
    public void initView() {
        setActionBarTitle("书籍详情");
        loadcover(bookCover);
        getData();
    }

    public void getData() {
        Api.getInstance().getDownRes(bookId, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String response) {
                setData(response);
            }
        });
    }

    public void setData(String response) {
        // Parsing and the field chains below assume the reply contains cover, novel, author,
        // category, last and downlist objects.
        downResp = JSON.parseObject(response, DownResp.class);
        ListItemBean cover = downResp.cover;
        // The response's cover is used only when the extras did not give one, so the same image is
        // not loaded twice.
        if ("".equals(bookCover)) loadcover(cover.novel.cover);
        bookName = cover.novel.name;
        textViews.get(0).setText(String.format("《%s》", cover.novel.name));
        textViews.get(1).setText(String.format("作者：%s", cover.author.name));
        textViews.get(2).setText(String.format("分类：%s", cover.category.name));
        // An isover of "0" selects the first label and any other value selects the second.
        textViews.get(3).setText(String.format("进度：%s", cover.novel.isover.equals("0") ? "连载中" : "完结"));
        textViews.get(4).setText(String.format("更新：%s", StringUtils.dateConvert(Long.parseLong(cover.last.time), "yyyy-MM-dd HH:mm")));

        list = downResp.downlist.list;
        List<DownRes> zipList = new ArrayList<>();
        List<DownRes> txtList = new ArrayList<>();
        // An empty URL means that format is not offered. A source with both URLs lands in both
        // lists, and one with neither lands in none.
        for (int i = 0; i < list.size(); i++) {
            DownRes downRes = list.get(i);
            if (!"".equals(downRes.zipdownurl)) {
                zipList.add(downRes);
            }
            if (!"".equals(downRes.txtdownurl)) {
                txtList.add(downRes);
            }
        }
        // Because list is the parsed list itself, clearing it leaves the source entries only in
        // zipList and txtList; it is refilled with the ZIP entries to match the first tab.
        list.clear();
        list.addAll(zipList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this));
        // downType is static, so it is shared by all adapter instances and must be set before the
        // adapter binds rows; the tab listener updates it alongside the list.
        DownResAdapter.downType = tablayout.getCurrentTab();
        adapter = new DownResAdapter(this, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // The download folder is created on each click if it is missing, so deleting it
            // between downloads is harmless.
            String novelPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiashu/download/";
            File file = new File(novelPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String downUrl = "";
            String fileName = "";
            // The selected tab picks both the URL and the extension. For book "A/B" and site "S"
            // on tab 0, the file name is "A_B_S.zip". Any other tab index leaves both strings
            // empty.
            if (tablayout.getCurrentTab() == 0) {
                downUrl = list.get(position).zipdownurl;
                fileName = fileNamePart(bookName) + "_" + fileNamePart(list.get(position).sitename) + ".zip";
            } else if (tablayout.getCurrentTab() == 1) {
                downUrl = list.get(position).txtdownurl;
                fileName = fileNamePart(bookName) + "_" + fileNamePart(list.get(position).sitename) + ".txt";
            }
            // The previous download is cancelled before the dialog is reset, so a late progress
            // update from it cannot overwrite the new progress.
            if (downloadDisposable != null) Api.getInstance().cancelRequest(downloadDisposable);
            showDownloadProgress();
            downloadDisposable = Api.getInstance().doDownload(downUrl, novelPath, fileName, new DownloadProgressCallBack<String>() {
                @Override
                public void update(long bytesRead, long contentLength, boolean isDone) {
                    // Progress is a whole percentage; for example 512 of 2048 bytes gives 25. The
                    // dialog is dismissed once it reaches 100.
                    int progress = (int) (bytesRead * 100 / contentLength);
                    progressDialog.setProgress(progress);
                    if (progress == 100) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onComplete(String path) {
                    // The text after the last dot picks the follow-up step: "/x/A_B_S.zip" gives
                    // "zip". Any other extension shows only the toast.
                    String type = path.substring(path.lastIndexOf(".") + 1);
                    ToastUtils.show("已下载完成：" + path);
                    if (type.equals("zip")) {
                        unziptxt(path, bookName);
                        progressDialog.hide();
                    } else if (type.equals("txt")) {
                        addtxtcase(path, bookName);
                        progressDialog.hide();
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onError(ApiException e) {
                    ToastUtils.show("错误提示：下载失败，可能下载地址已经失效。");
                    progressDialog.hide();
                }
            });
        });
        // The tab titles carry the counts reported by the server, not the sizes of zipList and
        // txtList.
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTabEntities.add(new TabData(String.format("ZIP下载(%s)", downResp.downlist.downzipnum)));
        mTabEntities.add(new TabData(String.format("TXT下载(%s)", downResp.downlist.downtxtnum)));
        tablayout.setTabData(mTabEntities);
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Refilling the shared list and then notifying the adapter keeps the adapter and
                // the click handler reading the same entries for the visible tab.
                list.clear();
                if (position == 0) {
                    list.addAll(zipList);
                } else if (position == 1) {
                    list.addAll(txtList);
                }
                DownResAdapter.downType = position;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    /**
     * Turns both kinds of slash into underscores so a book or site name cannot add folder levels:
     * "a/b\c" becomes "a_b_c". A null part becomes the text "null" rather than throwing.
     */
    private static String fileNamePart(String part) {
        return String.valueOf(part).replace('/', '_').replace('\\', '_');
    }

    public void addtxtcase(String path, String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示")
                .setMessage("您下载的《" + name + "》检测为TXT文件\n是否立即加入书架？")
                .setNegativeButton("取消", null)
                .setPositiveButton("存入书架", (dialog, which) -> {
                    File file = new File(path);
                    // The id is a hash of the absolute path, so adding the same file again yields
                    // the same id, and the repository lookup reports it as already on the shelf.
                    String bookId = MD5Utils.strToMd5By16(file.getAbsolutePath());
                    System.out.println("++++++++++addtxtcase id:" + bookId + " file++++++++++:" + file.getAbsolutePath());
                    if (BookRepository.getInstance().getCollBook(bookId) == null) {
                        ShujiaBookBean book = new ShujiaBookBean();
                        book.set_id(bookId);
                        book.setTitle(name);
                        book.setAuthor("本地导入");
                        book.setShortIntro("本地导入");
                        book.setCover(file.getAbsolutePath());
                        book.setIsLocal(true);
                        book.setLastChapter("开始阅读");
                        book.setLastReadTime(StringUtils.getSecondTimestamp());
                        // lastModified is in milliseconds, so dividing by 1000 stores seconds; for
                        // example 1700000000123 becomes "1700000000".
                        book.setLastUpdate(String.valueOf(file.lastModified() / 1000));
                        BookRepository.getInstance().saveCollBook(book);
                        // The event tells any EventBus subscriber for this message, such as the
                        // bookshelf list, to reload after the save.
                        EventBus.getDefault().post(new BaseEvent("刷新书架列表"));
                        ToastUtils.show("《" + name + "》 加入成功！");
                    } else {
                        ToastUtils.show("《" + name + "》 已经在书架中！");
                    }
                });
        builder.show();
    }

    public void unziptxt(String path, String name) {
        // Archives unpack into a fixed unzip folder under the download folder, which is created
        // before the dialog appears.
        String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiashu/download/unzip/";
        File file = new File(saveDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示")
                .setMessage("您下载的《" + name + "》检测为压缩文件\n是否立即解压缩？")
                .setNegativeButton("取消", null)
                .setPositiveButton("解压", (dialog, which) -> {
                    // The unzip runs inside the dialog's button callback, on the main thread, and
                    // the toast appears only after it returns.
                    CompressUtil.unzip(new File(path), saveDir);
                    ToastUtils.show("ZIP已经解压至：" + saveDir);
                });
        builder.show();
    }

    public void showDownloadProgress() {
        // The dialog is built once and reused for later downloads. Touches outside it do not
        // cancel it, so only a real cancel, such as the back key, reaches the listener that
        // cancels the download.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(BookDownloadActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle("下载中..");
            progressDialog.setOnCancelListener(dialog -> {
                if (downloadDisposable != null) Api.getInstance().cancelRequest(downloadDisposable);
            });
        }
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    /**
     * The same URL is loaded twice: once into a custom target that blurs the bitmap for the
     * background, and once straight into the cover view. The first path expects the loaded
     * drawable to be a BitmapDrawable.
     */
    public void loadcover(String url) {
        Glide.with(this).load(url)
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        BitmapDrawable bd = (BitmapDrawable) drawable;
                        Bitmap blurBitmap = FastBlurUtil.blurBitmap(bd.getBitmap(), 15, true);
                        blurImageView.setImageBitmap(blurBitmap);
                    }
                });
        Glide.with(this).load(url).apply(App.glide_options_book).into(coverImageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set and bound before initView, because initView and setData use
        // the bound views.
        setContentView(R.layout.activity_bookdown);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing keys fall back to "", which keeps the empty-string checks elsewhere working.
            bookId = bundle.getString("bookId", "");
            bookName = bundle.getString("bookName", "");
            bookCover = bundle.getString("bookCover", "");
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancels an unfinished download so its callbacks don't update dialogs of a destroyed
        // activity, and dismisses the progress dialog, shown or only hidden, with it.
        if (downloadDisposable != null) {
            Api.getInstance().cancelRequest(downloadDisposable);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
