/*
 * Opens the reader with book id, chapter index, name and last-time extras, then waits until the
 * page loader reports STATUS_FINISH. Tests check paging into the next chapter, the menu toggle,
 * saving progress on pause, and adding the book to the shelf while logged out. They also cover a
 * chapter whose cached content was deleted and is fetched when reached, and switching that chapter
 * to another site. The remaining tests cover the reward-video gate: refusing it closes the reader,
 * and speech starts only when the voice-video time is recent. setUp stamps the reading-video time
 * as now, so tests that do not reset it open without that dialog.
 */
package com.welvivia.xiashu.ui.activity;

import static com.welvivia.xiashu.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalbevo.sdk.view.RewardVideoLoader;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.TestSupport;
import com.welvivia.xiashu.advertise.RewardVideoAdvFactory;
import com.welvivia.xiashu.advertise.RewardVideoAdvService;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.model.local.ReadSettingManager;
import com.welvivia.xiashu.model.resp.ResSite;
import com.welvivia.xiashu.ui.widget.page.PageLoader;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The reader opened as the shelf opens it, on the stand-in server's books.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        // the video that unlocks reading was watched just now
        ReadSettingManager.getInstance().setReadAdvLastTime(System.currentTimeMillis());
    }

    private static ActivityController<ReadActivity> open(String bookId, int chapterIdx) {
        // Clearing the book's file cache first means the chapters shown come from this open and
        // not from an earlier test's cache.
        BookRepository.getInstance().deleteFileCache(bookId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("bookId", bookId)
                .putExtra("chapterIdx", chapterIdx)
                .putExtra("bookName", "书" + bookId)
                .putExtra("lastTime", "0");
        // setup() runs create, start and resume, and the wait below holds the caller back until
        // the first page is laid out.
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        ReadActivity read = controller.get();
        idleUntil(() -> read.mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH);
        return controller;
    }

    private static void tapMiddle(ReadActivity read) {
        // Sends a down and an up event at the exact centre of the page view, 50 ms apart, so they
        // form a tap at one point rather than a drag.
        float x = read.pageView.getWidth() / 2f, y = read.pageView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        read.pageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        read.pageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void showsTheServersChapterAndTurnsIntoTheNext() {
        ActivityController<ReadActivity> controller = open("1", 0);
        ReadActivity read = controller.get();
        String text = read.mPageLoader.getCurPageText();
        // The message argument prints the page text if the assertion fails.
        assertTrue(text, text.startsWith("第一章 溪边断剑\n"));
        assertTrue(text, text.contains("青石村坐落在青云山脚下"));

        // Pages are turned until the chapter position leaves 0. autoNextPage must return true on
        // each turn, or the reader stopped before reaching the next chapter.
        while (read.mPageLoader.getChapterPos() == 0) {
            assertTrue(read.pageView.autoNextPage());
        }
        // The next chapter may still be loading after the turn, so the test waits again before
        // reading its text.
        idleUntil(() -> read.mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH);
        assertTrue(read.mPageLoader.getCurPageText().startsWith("第二章 外门试炼\n"));

        // a tap in the middle shows the menu; leaving saves where the reader is
        tapMiddle(read);
        assertEquals(View.VISIBLE, read.topAppBarLayout.getVisibility());
        // A second tap hides the menu again, which the test checks through the bottom bar being
        // GONE.
        tapMiddle(read);
        assertEquals(View.GONE, read.bottomAppBarLayout.getVisibility());
        // pause() saves the reading record, and readed holds the zero-based chapter index, so 1
        // means the second chapter.
        controller.pause();
        assertEquals(1, BookRepository.getInstance().getBookRecord("1").getReaded());

        // logged out, 加入书架 keeps the book on the local shelf at the chapter read
        read.findViewById(R.id.actionSavecase).performClick();
        // ButterKnife takes clicks again once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        // The local shelf copy stores the same index as the reading record.
        assertEquals(1, BookRepository.getInstance().getCollBook("1").getReaded());
    }

    @Test
    public void missingChapterIsFetchedWhenOpened() {
        ReadActivity read = open("2", 0).get();
        // Deleting chapter 2_2 from the cache makes the next-chapter click load it, which the
        // LOADING status shows straight away.
        BookRepository.getInstance().delChapterCacheContent("2", "2_2");

        read.nextChapter.performClick();
        assertEquals(PageLoader.STATUS_LOADING, read.mPageLoader.getPageStatus());
        idleUntil(() -> read.mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH);
        assertEquals(1, read.mPageLoader.getChapterPos());
        assertTrue(read.mPageLoader.getCurPageText().startsWith("第二章 工地上的灯\n"));

        // another source, locked: the chapter is fetched again from that site
        ResSite site = new ResSite();
        // Only siteid is filled in on the ResSite. The poll below passes once the cached info for
        // chapter 2_2 names that site.
        site.siteid = "2";
        read.onResSwitch(site, true);
        idleUntil(() -> BookRepository.getInstance().getChapterCacheinfo("2", "2_2").contains("\"siteid\":\"2\""));
    }

    @Test
    public void refusingTheVideoClosesTheReader() throws Exception {
        // Moving the last reading-video time two hours back puts it outside the hour, so opening
        // the book shows the video dialog.
        ReadSettingManager.getInstance().setReadAdvLastTime(System.currentTimeMillis() - 2 * 60 * 60 * 1000);
        ActivityController<ReadActivity> controller = open("3", 0);
        ReadActivity read = controller.get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing back_to_main on that dialog must finish the reader.
        dialog.findViewById(R.id.back_to_main).performClick();
        assertTrue(read.isFinishing());

        // the next reader asks again, and its video is loaded for it, not for the closed one
        controller.pause().stop().destroy();
        ReadActivity next = open("3", 0).get();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // The loader field is read by reflection. assertSame then requires its activity to be the
        // new reader, not the destroyed one.
        Field loader = RewardVideoAdvService.class.getDeclaredField("rewardVideoLoader");
        loader.setAccessible(true);
        assertSame(next, ((RewardVideoLoader) loader.get(RewardVideoAdvFactory.getAdvService(RewardVideoAdvFactory.READ_TYPE))).activity);
    }

    @Test
    public void listeningStartsOnlyAfterTheVideo() {
        ReadActivity read = open("4", 0).get();
        // Setting the voice-video time to zero places it far in the past, so toggling speech shows
        // the dialog and speaking stays false.
        ReadSettingManager.getInstance().setVoiceAdvLastTime(0);
        read.onToggleSpeak();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertFalse(read.speaking);

        // With the time set to now, the toggle starts speech at once and the button switches to
        // its stop label. A third toggle stops speech again.
        ReadSettingManager.getInstance().setVoiceAdvLastTime(System.currentTimeMillis());
        read.onToggleSpeak();
        assertTrue(read.speaking);
        assertEquals("停止播放", read.speechHolder.speakSwitchBtn.getText().toString());
        read.onToggleSpeak();
        assertFalse(read.speaking);
    }
}
