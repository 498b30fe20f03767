/*
 * Reading starts in onCreate. The intent's book details and chapter position are used to find the
 * shelf book or to build one. initView then picks a local or a network page loader and adds four
 * hidden menu panels, and getData gives the loader its chapter list. The loader calls
 * requestChapters for texts it does not have yet; loadChapters fetches them, stores them and
 * reopens the current chapter. The shared loading set and lockSite steer those fetches. Automatic
 * paging and speech both move through pages with pageView.autoNextPage: the first from a repeating
 * posted Runnable, the second from the speech engine's finish callback, moved onto the UI thread.
 */
package com.welvivia.xiashu.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.google.android.material.appbar.AppBarLayout;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.advertise.RewardVideoAdvFactory;
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.model.bean.BookChapterBean;
import com.welvivia.xiashu.model.bean.ChapterBean;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.model.local.ReadSettingManager;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.ResSite;
import com.welvivia.xiashu.speaker.Speaker;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.ui.widget.page.LocalPageLoader;
import com.welvivia.xiashu.ui.widget.page.NetPageLoader;
import com.welvivia.xiashu.ui.widget.page.PageLoader;
import com.welvivia.xiashu.ui.widget.page.PageMode;
import com.welvivia.xiashu.ui.widget.page.PageStyle;
import com.welvivia.xiashu.ui.widget.page.PageView;
import com.welvivia.xiashu.ui.widget.page.TxtChapter;
import com.welvivia.xiashu.utils.StringUtils;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * The reader: the book's pages in the PageView, the chapter texts fetched from the server when
 * they are not cached (a local book's read from its own file), and the menu that a tap in the
 * middle shows (chapters, source, speech, settings, automatic paging, night mode, orientation,
 * error report, add to shelf). Leaving saves the reading record.
 */
public class ReadActivity extends BaseActivity implements PageLoader.OnPageChangeListener,
        ReadSettingHolder.SettingCallback, ReadAutoHolder.AutoReadCallback,
        ReadSpeechHolder.SpeechActionCallback, ReadResHolder.SwitchResCallback {

    @BindView(R.id.pageView)
    PageView pageView;
    @BindView(R.id.topAppBarLayout)
    AppBarLayout topAppBarLayout;
    @BindView(R.id.bottomAppBarLayout)
    AppBarLayout bottomAppBarLayout;
    @BindView(R.id.prevChapter)
    Button prevChapter;
    @BindView(R.id.nextChapter)
    Button nextChapter;
    @BindView(R.id.yejian)
    Button yejian;
    @BindView(R.id.hengshu)
    Button hengshu;
    @BindView(R.id.bookName)
    TextView bookNameTextView;
    @BindView(R.id.readview)
    FrameLayout readview;
    @BindView(R.id.settingWrap)
    LinearLayout settingWrap;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindViews({R.id.action_mulu})
    List<LinearLayout> actionList;

    /**
     * Request code for the chapter list; onActivityResult only acts on results that carry this
     * code.
     */
    static final int REQ_MULU = 11;
    /**
     * A watched video unlocks listening for an hour, the time RewardVideoAdvService waits before
     * asking again.
     */
    static final long VOICE_UNLOCK_TIME = 60 * 60 * 1000;

    /**
     * Shares the single settings instance, so a value a holder stores is read back here.
     */
    ReadSettingManager mSettingManager = ReadSettingManager.getInstance();
    PageLoader mPageLoader;
    ShujiaBookBean book;

    /**
     * The book fields are filled from the intent's extras and stay empty when an extra is missing.
     */
    String bookId = "";
    String bookName = "";
    String bookCover = "";
    String bookAuthor = "";
    /**
     * The book's last update in seconds, as text; the chapter list stored with an older one is
     * fetched again.
     */
    String lastTime = "0";
    /**
     * The chapter position to open at; a saved instance state replaces the intent's value.
     */
    int chapterIdx = 0;

    /**
     * The site every chapter is fetched from while a source is locked; "" for the server's own.
     */
    String lockSite = "";
    /**
     * Ids of the chapters being fetched, so a chapter is asked for once at a time.
     */
    Set<String> loading = new HashSet<>();

    View settingView;
    View autoView;
    View speechView;
    View resView;
    ReadSpeechHolder speechHolder;
    ReadResHolder resHolder;

    /**
     * Seconds between automatic page turns; the auto holder replaces it through onStartAutoRead
     * and onSetAutoSpeed.
     */
    int autoSpeed = 15;
    /**
     * True from a successful start until stopSpeak. speakNextPage checks it, so a finish callback
     * that arrives after a stop does nothing.
     */
    boolean speaking = false;
    /**
     * Utterance id of the last paragraph of the page being spoken. Ids start again at "0" on every
     * page, so only the finish of this id means the whole page was spoken.
     */
    String lastUtterance = "";

    /**
     * Turns a page every autoSpeed seconds, waiting while the chapter's text is loading, until
     * the book's end.
     */
    Runnable autoRead = new Runnable() {
        @Override
        public void run() {
            // While the page is still loading, autoNextPage is not called at all and the Runnable
            // only posts itself again. Once the page is laid out, it posts again only if a next
            // page was turned to, so the chain ends at the book's last page.
            if (mPageLoader.getPageStatus() != PageLoader.STATUS_FINISH || pageView.autoNextPage()) {
                // The delay is in milliseconds and computed as a long; for example, an autoSpeed
                // of 15 gives 15000.
                pageView.postDelayed(this, autoSpeed * 1000L);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bookId = bundle.getString("bookId", "");
            bookName = bundle.getString("bookName", "");
            bookCover = bundle.getString("bookCover", "");
            bookAuthor = bundle.getString("bookAuthor", "");
            // Taken as text, as every starter puts it.
            Object last = bundle.get("lastTime");
            // A missing extra becomes "0", which lastUpdate parses to 0, so any stored chapter
            // list with a non-negative time counts as new enough.
            lastTime = last == null ? "0" : String.valueOf(last);
            chapterIdx = bundle.getInt("chapterIdx", 0);
        }
        if (savedInstanceState != null) {
            // After the activity is recreated, the chapter saved in onSaveInstanceState wins over
            // the one in the intent.
            chapterIdx = savedInstanceState.getInt("chapterIdx", chapterIdx);
        }
        initView();
        getData();
        RewardVideoAdvFactory.getAdvService(RewardVideoAdvFactory.READ_TYPE).create(this);
    }

    public void initView() {
        bookNameTextView.setText(bookName);
        // The button shows the orientation it switches to, which is the opposite of the current
        // one.
        hengshu.setText(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "竖屏" : "横屏");
        // This runs before the loader exists, so here only the stored setting and the button text
        // change.
        setNightMode();
        // Brightness is applied only when one was stored; at -1 the window keeps the system
        // brightness.
        if (mSettingManager.getPageScreen() >= 0) {
            onSetPageScreen(mSettingManager.getPageScreen());
        }

        book = BookRepository.getInstance().getCollBook(bookId);
        // A book that is not on the shelf becomes an unsaved bean built from the intent's details;
        // only addToShujia stores it.
        if (book == null) {
            book = new ShujiaBookBean();
            book.set_id(bookId);
            book.setTitle(bookName);
            book.setCover(bookCover);
            book.setAuthor(bookAuthor);
            book.setLastUpdate(lastTime);
            book.setIsLocal(false);
        }
        // A local book is read from its own file, any other from the server.
        mPageLoader = book.isLocal ? new LocalPageLoader(pageView, book, chapterIdx) : new NetPageLoader(pageView, book, chapterIdx);
        mPageLoader.setOnPageChangeListener(this);
        if (book.isLocal) {
            // As on the shelf's action sheet: nothing of a local book is asked of or sent to the server.
            for (int id : new int[]{R.id.action_huanyuan, R.id.actionBaocuo, R.id.actionMenu, R.id.actionSavecase}) {
                findViewById(id).setVisibility(View.GONE);
            }
        }
        pageView.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                // A touch while the menu shows only closes it.
                if (topAppBarLayout.getVisibility() == View.VISIBLE) {
                    toggleMenu();
                    return false;
                }
                return true;
            }

            @Override
            public void center() {
                toggleMenu();
            }

            @Override
            public void prePage() {
            }

            @Override
            public void nextPage() {
            }
        });

        // The holders tell their stored settings at once, so the loader comes first.
        settingView = addPanel(R.layout.view_read_setting);
        new ReadSettingHolder(this, settingView, this);
        autoView = addPanel(R.layout.view_read_auto);
        new ReadAutoHolder(this, autoView, this);
        speechView = addPanel(R.layout.view_read_speech);
        speechHolder = new ReadSpeechHolder(this, speechView, this);
        resView = addPanel(R.layout.view_read_res);
        resHolder = new ReadResHolder(this, resView, this);
    }

    private View addPanel(int layout) {
        // The panel is inflated with the wrapper as parent to get its layout params, but not
        // attached; it is then added hidden.
        View panel = getLayoutInflater().inflate(layout, settingWrap, false);
        panel.setVisibility(View.GONE);
        settingWrap.addView(panel);
        return panel;
    }

    /**
     * Shows the panel in the menu, or hides it when it already shows.
     */
    private void showPanel(View panel) {
        // show is false only when both the wrapper and this panel are visible. Tapping the same
        // button twice hides the panel, while tapping another button switches panels.
        boolean show = !(settingWrap.getVisibility() == View.VISIBLE && panel.getVisibility() == View.VISIBLE);
        // Every panel is hidden first, so at most one panel shows at a time.
        for (int i = 0; i < settingWrap.getChildCount(); i++) {
            settingWrap.getChildAt(i).setVisibility(View.GONE);
        }
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
        settingWrap.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void toggleMenu() {
        // The top bar's visibility decides the toggle; the bottom bar always follows it.
        boolean show = topAppBarLayout.getVisibility() != View.VISIBLE;
        topAppBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        bottomAppBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            // Hiding the menu also hides any open panel, and the next showPanel call shows it
            // again.
            settingWrap.setVisibility(View.GONE);
        }
    }

    /**
     * The chapter list: a local book's from its file; else the stored one while it is as new as
     * the book, else the server's.
     */
    public void getData() {
        if (book.isLocal) {
            // A local loader builds its chapter list itself, so nothing is fetched.
            mPageLoader.refreshChapterList();
            return;
        }
        List<BookChapterBean> chapters = BookRepository.getInstance().getBookChapters(bookId);
        // The stored list is used when its first chapter's time is at least the book's update
        // time. For example, a stored 500 against a lastTime of "600" fetches the list again.
        if (chapters.size() > 0 && chapters.get(0).getLastTime() >= lastUpdate()) {
            setChapters(chapters);
            return;
        }
        // The progress bar is hidden again in setChapters, or in onError when the fetch fails.
        progressBar.setVisibility(View.VISIBLE);
        Api.getInstance().getBookChapters(bookId, lastTime, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // The chapterlist key holds the chapters as a JSON array, which is parsed into
                // ChapterBean objects.
                List<ChapterBean> list = JSON.parseArray(JSON.parseObject(s).getString("chapterlist"), ChapterBean.class);
                List<BookChapterBean> beans = new ArrayList<>();
                for (ChapterBean chapterBean : list) {
                    BookChapterBean bean = new BookChapterBean();
                    // Each row id joins the book id and the chapter's oid, for example "b1_12",
                    // and that id is looked up in the store below.
                    bean.set_id(String.format("%s_%s", bookId, chapterBean.oid));
                    bean.setChapterId(Integer.parseInt(chapterBean.oid));
                    bean.setTitle(chapterBean.name);
                    bean.setBookId(bookId);
                    // Each chapter is stamped with the book's update time, so the check above
                    // passes for this list on the next open.
                    bean.setLastTime(lastUpdate());
                    BookChapterBean stored = BookRepository.getInstance().getBookChapter(bean.get_id());
                    // The site and cached flag of an already stored row are carried over, so
                    // fetching the list again does not forget texts that were downloaded.
                    if (stored != null) {
                        bean.setSiteid(stored.getSiteid());
                        bean.setIsCached(stored.getIsCached());
                    }
                    beans.add(bean);
                }
                // The list is saved before the loader is refreshed, so the store and the screen
                // hold the same chapters.
                BookRepository.getInstance().saveBookChaptersInTx(beans);
                setChapters(beans);
            }

            @Override
            public void onError(ApiException e) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private long lastUpdate() {
        try {
            // lastTime is text; a value that is not a number counts as 0.
            return Long.parseLong(lastTime);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void setChapters(List<BookChapterBean> chapters) {
        progressBar.setVisibility(View.GONE);
        // The loader reads book.bookChapterList, so it must be set before refreshChapterList is
        // called.
        book.bookChapterList = chapters;
        mPageLoader.refreshChapterList();
    }

    /**
     * Fetches the chapters' texts (from the site given, "" for the server's own) and stores each
     * with its details, as the chapter cache does. A chapter that arrives while it is the one
     * shown and not yet paged, or when reopen is set, is opened again.
     */
    private void loadChapters(List<TxtChapter> chapters, String site, boolean reopen) {
        for (TxtChapter chapter : chapters) {
            // add returns false while the same chapter is already being fetched. Both callbacks
            // remove the id, so a failed fetch can be asked for again.
            if (!loading.add(chapter.id)) {
                continue;
            }
            // chapterPos indexes into bookChapterList and gives the numeric chapter id that the
            // server expects.
            String oid = String.valueOf(book.bookChapterList.get(chapter.chapterPos).getChapterId());
            Api.getInstance().getChapterInfo(bookId, oid, site, lastTime, new MySimpleCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    // The id is removed before the reply is checked, so a rejected reply does not
                    // block a later request.
                    loading.remove(chapter.id);
                    JSONObject jo = JSON.parseObject(s);
                    JSONObject data = jo.getJSONObject("data");
                    // Both the outer status and the status inside data must be 1; otherwise only a
                    // toast shows.
                    if (jo.getIntValue("status") != 1 || data == null || data.getIntValue("status") != 1) {
                        ToastUtils.show("章节加载失败：" + chapter.title);
                        return;
                    }
                    // The text is stored on its own; data is then saved as the chapter's details
                    // without the content.
                    boolean saved = BookRepository.getInstance().saveChapterinfo(bookId, chapter.id, data.getString("content"));
                    data.remove("content");
                    BookRepository.getInstance().saveChapterinfoxs(bookId, chapter.id, data.toJSONString());
                    // Only a stored text marks the chapter as cached, together with the site that
                    // served it.
                    if (saved) {
                        BookChapterBean bean = book.bookChapterList.get(chapter.chapterPos);
                        bean.setSiteid(data.getString("newsiteid"));
                        bean.setIsCached(true);
                        BookRepository.getInstance().updateBookChapter(bean);
                    }
                    // Only the chapter on screen is reopened. A source switch sets reopen because
                    // that chapter is already laid out with its old text.
                    if (chapter.chapterPos == mPageLoader.getChapterPos()
                            && (reopen || mPageLoader.getPageStatus() != PageLoader.STATUS_FINISH)) {
                        mPageLoader.openChapter("loadChapters");
                        // While speaking, the reopened page is spoken again from its start.
                        if (speaking) {
                            speakPage();
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    loading.remove(chapter.id);
                }
            });
        }
    }

    private TxtChapter curChapter() {
        List<TxtChapter> chapters = mPageLoader.getChapterCategory();
        // Returns null while the loader has no chapters.
        return chapters.isEmpty() ? null : chapters.get(mPageLoader.getChapterPos());
    }

    @OnClick({R.id.prevChapter, R.id.nextChapter, R.id.yejian, R.id.hengshu, R.id.action_mulu, R.id.action_huanyuan,
            R.id.action_langdu, R.id.action_setting, R.id.action_zidong, R.id.actionMenu, R.id.actionBaocuo,
            R.id.actionSavecase})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prevChapter:
                // skipPreChapter returns false on the first chapter, and skipNextChapter returns
                // false on the last one.
                if (!mPageLoader.skipPreChapter()) {
                    ToastUtils.show("已经是第一章了");
                }
                break;
            case R.id.nextChapter:
                if (!mPageLoader.skipNextChapter()) {
                    ToastUtils.show("已经是最后一章了");
                }
                break;
            case R.id.yejian:
                // The app theme is switched first; setNightMode then brings the setting, the
                // loader and the button in line with it.
                App.switchTheme();
                ToastUtils.show("切换至" + App.getModeVal());
                setNightMode();
                break;
            case R.id.hengshu:
                boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                // If the activity is recreated for the new orientation, onSaveInstanceState keeps
                // the chapter.
                setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.action_mulu:
                Intent intent = new Intent(this, ChapterActivity.class);
                intent.putExtra("refer", ChapterActivity.REFER_READER);
                intent.putExtra("bookId", bookId);
                intent.putExtra("bookName", bookName);
                intent.putExtra("bookCover", bookCover);
                intent.putExtra("bookAuthor", bookAuthor);
                intent.putExtra("lastTime", lastTime);
                intent.putExtra("localChapterList", book.isLocal);
                // The chosen chapter comes back in onActivityResult.
                startActivityForResult(intent, REQ_MULU);
                break;
            case R.id.action_huanyuan:
                showPanel(resView);
                TxtChapter chapter = curChapter();
                // Sources are fetched only when the panel has just been shown and a chapter
                // exists.
                if (resView.getVisibility() == View.VISIBLE && chapter != null) {
                    resHolder.getData(bookId, book.bookChapterList.get(chapter.chapterPos).getChapterId(), lastTime);
                }
                break;
            case R.id.action_langdu:
                showPanel(speechView);
                break;
            case R.id.action_setting:
                showPanel(settingView);
                break;
            case R.id.action_zidong:
                showPanel(autoView);
                break;
            case R.id.actionMenu:
                showActionMenuList();
                break;
            case R.id.actionBaocuo:
                showBaocuo();
                break;
            case R.id.actionSavecase:
                addToShujia();
                break;
        }
    }

    /**
     * Night mode follows the app's theme.
     */
    private void setNightMode() {
        // Night mode is on when the app's mode text equals this exact string.
        boolean night = "夜间".equals(App.getModeVal());
        mSettingManager.setNightMode(night);
        if (mPageLoader != null) {
            mPageLoader.setNightMode(night);
        }
        yejian.setText(night ? "日间" : "夜间");
    }

    public void showActionMenuList() {
        final String[] items = {"书籍详情", "缓存本书"};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setItems(items, (dialog, which) -> {
            // The first item opens the book's details; any other item opens the chapter cache.
            Intent it = new Intent(this, which == 0 ? BookDetailActivity.class : CacheChapterActivity.class);
            it.putExtra("bookId", bookId);
            it.putExtra("lastTime", lastTime);
            startActivity(it);
        });
        listDialog.show();
    }

    private void showBaocuo() {
        TxtChapter chapter = curChapter();
        if (chapter == null) {
            return;
        }
        final String[] items = {"章节内容错误", "章节内容缺失", "章节乱码", "章节重复"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("报错：" + chapter.title);
        builder.setItems(items, (dialog, which) -> {
            String cid = String.valueOf(book.bookChapterList.get(chapter.chapterPos).getChapterId());
            // A chapter with no site sends "" as its site.
            Api.getInstance().baocuo(bookId, cid, chapter.siteid == null ? "" : chapter.siteid, items[which], new MySimpleCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    ToastUtils.show(JSON.parseObject(s).getJSONObject("baocuo").getString("msg"));
                }
            });
        });
        builder.show();
    }

    /**
     * As on the book's page: logged out the book goes only onto the local shelf, else the
     * server's too, with the chapter read.
     */
    private void addToShujia() {
        // The chapter position and the time in seconds are recorded on the book before it is
        // saved.
        book.setReaded(mPageLoader.getChapterPos());
        book.setLastReadTime(StringUtils.getSecondTimestamp());
        // A user id of 0 is treated as logged out.
        if (Api.getInstance().getUID() == 0) {
            BookRepository.getInstance().saveCollBook(book);
            ToastUtils.show("已加入书架");
            EventBus.getDefault().post(new BaseEvent("刷新书架列表"));
            return;
        }
        Api.getInstance().addcase(bookId, String.valueOf(mPageLoader.getChapterPos()), new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject object = JSON.parseObject(s).getJSONObject("addcase");
                // When logged in, the book is saved locally only after the server has accepted it.
                BookRepository.getInstance().saveCollBook(book);
                EventBus.getDefault().post(new BaseEvent("刷新书架列表"));
                ToastUtils.show(object.getString("msg"));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_MULU && resultCode == RESULT_OK && data != null) {
            // The chapter list returns the position to open; it is 0 when the extra is missing.
            mPageLoader.skipToChapter(data.getIntExtra("chapterIdx", 0));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so while this setting is on the volume keys turn pages
        // and do not change the volume.
        if (mSettingManager.getKeyDownMode()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                pageView.autoPrevPage();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                pageView.autoNextPage();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the loader's current position, which onCreate reads back after recreation.
        outState.putInt("chapterIdx", mPageLoader.getChapterPos());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The record is saved on every pause, not only when the activity is finished.
        mPageLoader.saveRecord();
        EventBus.getDefault().post(new BaseEvent("刷新阅读历史列表"));
        EventBus.getDefault().post(new BaseEvent("刷新书架列表"));
    }

    @Override
    protected void onDestroy() {
        // The pending autoRead post is removed so it does not run on the view after the activity
        // is gone.
        pageView.removeCallbacks(autoRead);
        Speaker.getInstance().release();
        super.onDestroy();
    }

    // ---------------------------------------------------------------- the page loader

    @Override
    public void onChapterChange(int pos) {
        // The progress bar shows while the new chapter's text is still loading.
        progressBar.setVisibility(mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING ? View.VISIBLE : View.GONE);
    }

    @Override
    public void requestChapters(List<TxtChapter> requestChapters) {
        // Both kinds of request fetch from the locked site, or from the server's own when lockSite
        // is "".
        loadChapters(requestChapters, lockSite, false);
    }

    @Override
    public void requestRandChapters(List<TxtChapter> requestChapters) {
        loadChapters(requestChapters, lockSite, false);
    }

    @Override
    public void onCategoryFinish(List<TxtChapter> chapters) {
    }

    @Override
    public void onPageCountChange(int count) {
    }

    @Override
    public void onPageChange(int pos) {
    }

    // ---------------------------------------------------------------- settings

    @Override
    public void onSetPageScreen(int screen) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Brightness 0..255 is scaled to the window's 0..1 range; for example, 128 gives about
        // 0.502.
        lp.screenBrightness = screen / 255f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onSetPageMode(PageMode pageMode) {
        mPageLoader.setPageMode(pageMode);
    }

    @Override
    public void onSetPageTextSize(int fontSize) {
        // The size in sp is turned into pixels; for example, 18 becomes 54 at a scaled density of
        // 3.
        mPageLoader.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getResources().getDisplayMetrics()));
    }

    @Override
    public void onSetTextInterval(boolean isAdd) {
        // The holder stores the new interval after this call.
        mPageLoader.setTextInterval(mSettingManager.getTextInteVal() + (isAdd ? 1 : -1));
    }

    @Override
    public void onSetPageBgColor(PageStyle pageStyle) {
        mPageLoader.setPageStyle(pageStyle);
    }

    @Override
    public void onSetKeydownMode(boolean keydownMode) {
    }

    @Override
    public void onSetTextFont(String font) {
        mPageLoader.setTextFont(font);
    }

    // ---------------------------------------------------------------- automatic paging

    @Override
    public void onStartAutoRead(int speed) {
        autoSpeed = speed;
        // The pending post is removed first, so only one autoRead chain ever runs.
        pageView.removeCallbacks(autoRead);
        pageView.postDelayed(autoRead, autoSpeed * 1000L);
        // The menu closes so that reading goes on with automatic paging.
        toggleMenu();
    }

    @Override
    public void onStopAutoRead() {
        pageView.removeCallbacks(autoRead);
    }

    @Override
    public void onSetAutoSpeed(int speed) {
        autoSpeed = speed;
    }

    // ---------------------------------------------------------------- chapter source

    /**
     * A site picked is fetched for the chapter shown; a locked one also for every chapter after;
     * null drops the lock.
     */
    @Override
    public void onResSwitch(ResSite resSite, boolean isAutoTag) {
        // The loader is locked to a source only when a site was chosen with the auto tag;
        // otherwise lockSite returns to "".
        mPageLoader.setResLock(resSite != null && isAutoTag);
        lockSite = resSite != null && isAutoTag ? resSite.siteid : "";
        TxtChapter chapter = curChapter();
        if (resSite != null && chapter != null) {
            List<TxtChapter> chapters = new ArrayList<>();
            chapters.add(chapter);
            // reopen is set because the current chapter is already shown with its old text.
            loadChapters(chapters, resSite.siteid, true);
        }
    }

    // ---------------------------------------------------------------- speech

    SpeechSynthesizerListener speechListener = new SpeechSynthesizerListener() {
        @Override
        public void onSpeechStart(String utteranceId) {
        }

        @Override
        public void onSpeechProgressChanged(String utteranceId, int progress) {
        }

        @Override
        public void onSpeechFinish(String utteranceId) {
            // Only the finish of the page's last paragraph moves on. The next page is turned on
            // the UI thread because turning touches views.
            if (utteranceId.equals(lastUtterance)) {
                runOnUiThread(() -> speakNextPage());
            }
        }
    };

    @Override
    public void onToggleSpeak() {
        if (speaking) {
            stopSpeak();
            return;
        }
        // Listening asks for a video once an hour; it starts only once one was watched.
        RewardVideoAdvFactory.getAdvService(RewardVideoAdvFactory.VOICE_TYPE).create(this);
        // For example, a video watched 30 minutes ago gives 1,800,000 ms, below 3,600,000, so
        // speech starts; if no video was ever watched, the stored time is 0 and the method
        // returns.
        if (System.currentTimeMillis() - mSettingManager.getVoiceAdvLastTime() >= VOICE_UNLOCK_TIME) {
            return;
        }
        Speaker speaker = Speaker.getInstance();
        // The engine is set up only once; a nonzero result from initTTS means setup failed.
        if (!speaker.isInited() && speaker.initTTS(getApplicationContext(), speechListener) != 0) {
            ToastUtils.show("语音引擎初始化失败");
            return;
        }
        speaking = true;
        speechHolder.setToggleText(true);
        speakPage();
    }

    private void stopSpeak() {
        speaking = false;
        Speaker.getInstance().stop();
        speechHolder.setToggleText(false);
    }

    /**
     * Speaks the page shown, a paragraph a text; a page still loading is spoken when it arrives.
     */
    private void speakPage() {
        List<SpeechSynthesizeBag> bags = new ArrayList<>();
        // Each non-blank line becomes one utterance, with ids "0", "1" and so on for this page.
        for (String text : mPageLoader.getCurPageText().split("\n")) {
            if (text.trim().isEmpty()) {
                continue;
            }
            SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
            bag.setText(text);
            bag.setUtteranceId(String.valueOf(bags.size()));
            bags.add(bag);
        }
        if (bags.isEmpty()) {
            return;
        }
        // For example, three paragraphs get the ids 0 to 2, and lastUtterance becomes "2".
        lastUtterance = String.valueOf(bags.size() - 1);
        Speaker.getInstance().batchSpeak(bags);
    }

    /**
     * After a page was spoken: the next one, up to the book's end; in the second speech mode up
     * to the chapter's end.
     */
    private void speakNextPage() {
        if (!speaking) {
            return;
        }
        // The position is read before the page turns. In speech mode 1, speaking stops when the
        // turn lands in another chapter.
        int chapterPos = mPageLoader.getChapterPos();
        if (!pageView.autoNextPage() || (mSettingManager.getSpeechMode() == 1 && chapterPos != mPageLoader.getChapterPos())) {
            stopSpeak();
            return;
        }
        speakPage();
    }

    @Override
    public void onSetSpeaker(int idx) {
        // The page is spoken again from its start with the new voice.
        Speaker.getInstance().setSpeakerParam(idx);
        if (speaking) {
            speakPage();
        }
    }

    @Override
    public void onSetSpeed(int speed) {
        // The engine takes the speed as text.
        Speaker.getInstance().setParam(SpeechSynthesizer.PARAM_SPEED, String.valueOf(speed));
        if (speaking) {
            speakPage();
        }
    }

    @Override
    public void onSpeechMode(int mode) {
    }

    @Override
    public void onSpeechSetting() {
    }
}
