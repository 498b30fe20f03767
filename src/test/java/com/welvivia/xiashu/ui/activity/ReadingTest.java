/*
 * Exercises the reader end to end. A book is opened either from a shelf cover after
 * startFromLauncher or with the extras that open() passes. The tests cover paging across chapters,
 * reading a chapter from another site, changing settings and reading them back after a restart,
 * and timed automatic paging. They also cover the hourly reward-video gate for reading and
 * listening, error reports, adding to the shelf, and importing a local TXT file through the file
 * picker. Static helpers find a tab's RecyclerView inside nested fragments, report the
 * chapter/page position, tap the page centre, and click then drain the main looper. Draining the
 * looper lets posted work run before the next assertion.
 */
package com.welvivia.xiashu.ui.activity;

import static com.welvivia.xiashu.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.TestSupport;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.model.local.ReadSettingManager;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.ui.fragmet.HistoryPageFragment;
import com.welvivia.xiashu.ui.fragmet.ShujiaPageFragment;
import com.welvivia.xiashu.ui.widget.page.PageLoader;
import com.welvivia.xiashu.ui.widget.page.PageMode;
import com.welvivia.xiashu.ui.widget.page.PageStyle;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Reading, from the shelf's cover or with the extras the shelf passes: pages and chapters, another
 * source, the settings, automatic paging, the video that unlocks an hour of reading or listening,
 * reporting an error and adding to the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /**
     * One hour in milliseconds. The gate test steps one second past this to reopen the dialog.
     */
    static final long HOUR = 60 * 60 * 1000;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // the videos were watched just now
        ReadSettingManager.getInstance().setReadAdvLastTime(System.currentTimeMillis());
        ReadSettingManager.getInstance().setVoiceAdvLastTime(System.currentTimeMillis());
    }

    /** the reader as the shelf's cover opens it */
    static ActivityController<ReadActivity> open(String bookId, int chapterIdx) {
        // Unlike the other reader test's open, this keeps the file cache and passes no bookName
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("bookId", bookId).putExtra("chapterIdx", chapterIdx).putExtra("lastTime", "1700000000");
        // finished() blocks until STATUS_FINISH, so callers can read page text immediately.
        return finished(Robolectric.buildActivity(ReadActivity.class, intent).setup());
    }

    static ActivityController<ReadActivity> finished(ActivityController<ReadActivity> reader) {
        idleUntil(() -> reader.get().mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH);
        return reader;
    }

    /** the list of a page of the main screen's tabs */
    static RecyclerView list(MainActivity main, Class<? extends Fragment> type) {
        // Top-level fragments are the tabs, and the pages searched are their child fragments. Tabs
        // that are not added are skipped because their child fragment manager cannot be used yet.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.isAdded() ? tab.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if (type.isInstance(page)) {
                    // Returns the recyclerView of the first page of the wanted class. That page's
                    // view must already exist, or getView() is null.
                    return page.getView().findViewById(R.id.recyclerView);
                }
            }
        }
        // Failing with the class's simple name shows which page was not found.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** chapter/page shown */
    static String at(ReadActivity read) {
        // Both positions are zero-based, so the first page of the first chapter reads "0/0", the
        // string the auto-paging test compares against.
        return read.mPageLoader.getChapterPos() + "/" + read.mPageLoader.getPagePos();
    }

    /** a tap in the middle of the page: the menu */
    static void menu(ReadActivity read) {
        float x = read.pageView.getWidth() / 2f, y = read.pageView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        read.pageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        read.pageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Accepts either a View or the ReadActivity, so panels, dialogs and the activity share one
     * helper. Any other object fails the cast.
     */
    static void click(Object root, int id) {
        (root instanceof View ? ((View) root).findViewById(id) : ((ReadActivity) root).findViewById(id)).performClick();
        // Idling the main looper runs what the click posted, so the caller can assert straight
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void coverOpensTheBookWhereItWasAndTheHistoryFollowsTheReading() {
        ShujiaBookBean book = new ShujiaBookBean();
        book.set_id("1");
        book.setTitle("青云剑歌");
        // A shelf book saved with readed 1 makes its cover open chapter index 1, the second
        // chapter.
        book.setReaded(1);
        book.setLastUpdate("1700000000");
        BookRepository.getInstance().saveCollBook(book);
        MainActivity main = TestSupport.startFromLauncher();
        RecyclerView covers = list(main, ShujiaPageFragment.class), records = list(main, HistoryPageFragment.class);
        // The saved book is expected at adapter position 1, and the test waits until that holder
        // is laid out.
        idleUntil(() -> covers.findViewHolderForAdapterPosition(1) != null);
        ((BaseViewHolder) covers.findViewHolderForAdapterPosition(1)).getView(R.id.bookPic).performClick();

        // The cover click only starts an intent, and building from getNextStartedActivity replays
        // that intent into a real reader.
        ActivityController<ReadActivity> reader = finished(Robolectric.buildActivity(ReadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup());
        ReadActivity read = reader.get();
        assertTrue(read.mPageLoader.getCurPageText().startsWith("第二章 "));
        // Pages are turned forward until the reader leaves chapter index 1.
        while (read.mPageLoader.getChapterPos() == 1) {
            assertTrue(read.pageView.autoNextPage());
        }
        // the third chapter is not here yet: fetched, then shown
        idleUntil(() -> read.mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH);
        assertTrue(read.mPageLoader.getCurPageText().startsWith("第三章 "));

        // pause() saves the record. The history list then shows it and readed moves to 2, the
        // third chapter.
        reader.pause();
        idleUntil(() -> records.getAdapter().getItemCount() == 2);
        idleUntil(() -> records.findViewHolderForAdapterPosition(1) != null);
        assertEquals("青云剑歌", ((TextView) ((BaseViewHolder) records.findViewHolderForAdapterPosition(1))
                .getView(R.id.bookName)).getText().toString());
        assertEquals(2, BookRepository.getInstance().getBookRecord("1").getReaded());
        // back on the shelf, the last-read card shows the book
        View card = main.findViewById(R.id.ShujiaHistory);
        // The last-read card becomes visible only after the record loads, so the test polls for
        // it.
        idleUntil(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("青云剑歌", ((TextView) card.findViewById(R.id.bookName)).getText().toString());
    }

    @Test
    public void anotherSourceOfTheChapterIsListedAndRead() {
        ReadActivity read = open("2", 0).get();
        menu(read);
        click(read, R.id.action_huanyuan);
        // The site list is shown inside resView, and the test expects the holder at position 1.
        RecyclerView sites = read.resView.findViewById(R.id.recyclerView);
        idleUntil(() -> sites.findViewHolderForAdapterPosition(1) != null);
        TextView second = ((BaseViewHolder) sites.findViewHolderForAdapterPosition(1)).getView(R.id.site);
        // the sites that have the chapter shown, by its name there
        assertTrue(second.getText().toString(), second.getText().toString().endsWith("]第一章 凌晨两点的乘客"));

        // Choosing that site loads the chapter from it. The cached info naming siteid 2 marks when
        // the new copy is stored.
        second.performClick();
        idleUntil(() -> BookRepository.getInstance().getChapterCacheinfo("2", "2_1").contains("\"siteid\":\"2\""));
        assertTrue(read.mPageLoader.getCurPageText().startsWith("第一章 凌晨两点的乘客"));
    }

    @Test
    public void settingsTakeEffectAndAreKept() {
        // a chapter kept here of more than a page
        BookRepository.getInstance().saveChapterinfo("1", "1_1", new String(new char[60]).replace("\0", "一段正文。\n"));
        ActivityController<ReadActivity> reader = open("1", 0);
        ReadActivity read = reader.get();
        menu(read);
        click(read, R.id.action_setting);
        View panel = read.settingView;
        // The page text is captured before any change, as the baseline for the length check.
        String page = read.mPageLoader.getCurPageText();
        ((ViewGroup) panel.findViewById(R.id.segmentTabLayout)).getChildAt(1).performClick(); // 覆盖
        ((RadioButton) panel.findViewById(R.id.radio3)).setChecked(true);
        ((SeekBar) panel.findViewById(R.id.seekBar)).setProgress(10);
        // Ten font-plus clicks enlarge the text, so the same page holds fewer characters
        // afterwards.
        for (int i = 0; i < 10; i++) {
            click(panel, R.id.read_setting_tv_font_plus);
        }
        click(panel, R.id.addTextInterval);
        // font3 is the choice that the settings report as "fmsn" after reopening.
        click(panel, R.id.font3);
        ((ViewGroup) panel.findViewById(R.id.KeydownTabLayout)).getChildAt(1).performClick(); // keys off

        String larger = read.mPageLoader.getCurPageText();
        // Larger text must fit fewer characters on the first page than before.
        assertTrue(larger.length() < page.length());
        assertEquals(170 / 255f, read.getWindow().getAttributes().screenBrightness, 0.001);
        int pos = read.mPageLoader.getPagePos();
        // With volume-key paging turned off, onKeyDown returns false, so the key is not consumed
        // and the page position stays the same.
        assertFalse(read.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(pos, read.mPageLoader.getPagePos());
        // The font size and interval labels are captured so the reopened panel can be compared
        // against them.
        String size = ((TextView) panel.findViewById(R.id.read_setting_tv_font)).getText().toString();
        String interval = ((TextView) panel.findViewById(R.id.read_setting_tv_interval)).getText().toString();
        // Full teardown before reopening means the second reader has only what was stored to go
        // on.
        reader.pause().stop().destroy();

        ReadActivity again = open("1", 0).get();
        View kept = again.settingView;
        // The same first page shows that the font, spacing and typeface were applied again on
        // load.
        assertEquals(larger, again.mPageLoader.getCurPageText());
        assertEquals(size, ((TextView) kept.findViewById(R.id.read_setting_tv_font)).getText().toString());
        assertEquals(interval, ((TextView) kept.findViewById(R.id.read_setting_tv_interval)).getText().toString());
        assertTrue(((RadioButton) kept.findViewById(R.id.radio3)).isChecked());
        ReadSettingManager settings = ReadSettingManager.getInstance();
        // The cover page mode comes from child 1 of the segment tab, and BG_2 is the style that
        // radio3 selects.
        assertSame(PageMode.COVER, settings.getPageMode());
        assertSame(PageStyle.BG_2, settings.getPageStyle());
        assertEquals("fmsn", settings.getTextFont());
        assertEquals(170 / 255f, again.getWindow().getAttributes().screenBrightness, 0.001);
    }

    @Test
    public void autoPagingTurnsAPageEverySoManySecondsUntilStopped() {
        ReadActivity read = open("3", 0).get();
        menu(read);
        click(read, R.id.action_zidong);
        click(read.autoView, R.id.autoSwitchBtn);
        // The position is still 0/0 after 14 seconds of looper time and changes after one more
        // second. The paging interval is therefore more than 14 and at most 15 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals("0/0", at(read));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String next = at(read);
        assertFalse(next.equals("0/0"));

        // The second press stops paging, and 30 further seconds leave the position unchanged.
        click(read.autoView, R.id.autoSwitchBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(next, at(read));

        // not in scroll mode
        ReadSettingManager.getInstance().setPageMode(PageMode.SCROLL);
        click(read.autoView, R.id.autoSwitchBtn);
        assertEquals("翻页模式不能为[滚动模式]", ShadowToast.getTextOfLatestToast());
        assertEquals("开始翻页", ((TextView) read.autoView.findViewById(R.id.autoSwitchBtn)).getText().toString());
    }

    @Test
    public void theVideoIsAskedForAtMostOnceAnHour() {
        ReadSettingManager settings = ReadSettingManager.getInstance();
        // Setting the time to zero puts the last video far in the past, so opening the book shows
        // the dialog.
        settings.setReadAdvLastTime(0);
        ReadActivity read = open("1", 0).get();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(asked.isShowing());
        // The click goes through the dialog's root view, so the helper finds btn_load_ad and then
        // idles the looper.
        click(asked.findViewById(R.id.btn_load_ad).getRootView(), R.id.btn_load_ad);
        assertFalse(asked.isShowing());
        // Accepting the video must stamp the reading-video time to within a minute of now.
        assertTrue(System.currentTimeMillis() - settings.getReadAdvLastTime() < 60_000);
        assertFalse(read.isFinishing());

        // A second open within the hour shows no new dialog, so the latest dialog is still the
        // first one.
        open("1", 0);
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
        // Moving the time back one hour and one second reopens the gate, and a different dialog
        // becomes the latest.
        settings.setReadAdvLastTime(System.currentTimeMillis() - HOUR - 1000);
        open("1", 0);
        assertNotSame(asked, ShadowAlertDialog.getLatestAlertDialog());

        // listening: asked once, then the hour is open
        settings.setVoiceAdvLastTime(System.currentTimeMillis() - HOUR - 1000);
        // With the voice time past the hour, toggling speech opens a dialog. Accepting it lets the
        // next toggle start speech with no further dialog.
        read.onToggleSpeak();
        AlertDialog voice = ShadowAlertDialog.getLatestAlertDialog();
        voice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        read.onToggleSpeak();
        assertTrue(read.speaking);
        assertSame(voice, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void reportingAnErrorAndAddingToTheShelf() {
        // Registering a new user on each run ties the shelf mark below to this account alone.
        TestSupport.registerAs("reader" + System.nanoTime());
        ReadActivity read = open("3", 0).get();
        click(read, R.id.actionBaocuo);
        // Item 1 of the report list is chosen, and the thanks toast is awaited by polling.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idleUntil(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));

        click(read, R.id.actionSavecase);
        idleUntil(() -> BookRepository.getInstance().getCollBook("3") != null);
        // The appmark response, called with empty arrays, must list book 3 in its marklist after
        // the book is added to the shelf.
        assertTrue(TestSupport.call(cb -> Api.getInstance().appmark(new JSONArray(), new JSONArray(), cb))
                .getJSONArray("marklist").toJSONString().contains("\"id\":\"3\""));
    }

    /** the shelf's cover of its only book */
    static BaseViewHolder cover(RecyclerView covers) {
        return (BaseViewHolder) covers.findViewHolderForAdapterPosition(1);
    }

    @Test
    public void anImportedTxtOpensFromItsCoverAndReadsAcrossAChapter() throws Exception {
        // Builds three chapters, each a title line followed by 60 paragraphs, indented with two
        // ideographic spaces and ended with CRLF. append(title, 4, 6) copies the two characters
        // after the chapter number; for "第一章 出港" it appends "出港".
        StringBuilder text = new StringBuilder();
        for (String title : new String[]{"第一章 出港", "第二章 风起", "第三章 靠岸"}) {
            text.append("\u3000\u3000").append(title).append("\r\n");
            for (int i = 0; i < 60; i++) {
                text.append("\u3000\u3000").append(title, 4, 6).append("，第").append(i).append("段。\r\n");
            }
        }
        // The file is written to the root of external storage, where the phone-directory tab finds
        // it.
        Files.write(new File(Environment.getExternalStorageDirectory(), "夜航.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        MainActivity main = TestSupport.startFromLauncher();
        RecyclerView covers = list(main, ShujiaPageFragment.class), records = list(main, HistoryPageFragment.class);
        main.findViewById(R.id.actionMenu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 导入本地TXT
        FileSystemActivity fs = Robolectric.buildActivity(FileSystemActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView files = fs.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView); // 手机目录
        idleUntil(() -> files.findViewHolderForAdapterPosition(0) != null);
        // Clicking the row imports the file. The toast names the book by its file name without
        // ".txt".
        click(files.findViewHolderForAdapterPosition(0).itemView, R.id.root); // the file, alone in its folder
        assertEquals("导入夜航", ShadowToast.getTextOfLatestToast());

        // The imported book's cover appears at shelf position 1 once the book is stored.
        idleUntil(() -> cover(covers) != null);
        cover(covers).getView(R.id.bookPic).performClick();
        ActivityController<ReadActivity> reader = finished(Robolectric.buildActivity(ReadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup());
        ReadActivity read = reader.get();
        assertTrue(read.mPageLoader.getCurPageText().startsWith("第一章 出港\n"));
        assertEquals(View.GONE, read.findViewById(R.id.actionSavecase).getVisibility()); // nothing of it goes to the server
        while (read.mPageLoader.getChapterPos() == 0) {
            assertTrue(read.pageView.autoNextPage());
        }
        // Unlike a server book, the next chapter is read right after the turn, with no wait for
        // loading.
        assertTrue(read.mPageLoader.getCurPageText().startsWith("第二章 风起\n"));
        click(read, R.id.action_mulu);
        // The chapter list started from the menu holds the third title at index 2.
        ChapterActivity mulu = Robolectric.buildActivity(ChapterActivity.class, shadowOf(read).getNextStartedActivity()).setup().get();
        assertEquals("第三章 靠岸", mulu.list.get(2).name);

        // a local record, in the history and on the shelf, and the cover opens the book there again
        reader.pause();
        // The cover's read label shows index 1, the second chapter reached above, once the local
        // record is saved.
        idleUntil(() -> records.findViewHolderForAdapterPosition(1) != null && cover(covers) != null
                && "TXT已读：1".equals(((TextView) cover(covers).getView(R.id.bookYidu)).getText().toString()));
        assertEquals("TXT本地阅读", ((TextView) ((BaseViewHolder) records.findViewHolderForAdapterPosition(1))
                .getView(R.id.bookDesc)).getText().toString());
        cover(covers).getView(R.id.bookPic).performClick();
        ReadActivity again = finished(Robolectric.buildActivity(ReadActivity.class, shadowOf(main).getNextStartedActivity()).setup()).get();
        // The cover opens the book again at the saved second chapter.
        assertTrue(again.mPageLoader.getCurPageText().startsWith("第二章 风起\n"));
    }
}
