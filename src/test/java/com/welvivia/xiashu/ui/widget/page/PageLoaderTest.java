/*
 * Tests NetPageLoader's paging on a 480 by 800 PageView, and the static split and decode helpers
 * of LocalPageLoader. setUp builds a three-chapter book whose chapters 1 and 2 are cached through
 * BookRepository while chapter 3 is not. It attaches a listener that records the chapter, request,
 * fetch and category callbacks as strings in events, then calls refreshChapterList, which opens
 * chapter position 0. Tests turn pages with synthetic taps or PageView's auto turns, read
 * positions and page text back from the loader, and detect missing or stale chapters through
 * events.
 */
package com.welvivia.xiashu.ui.widget.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.welvivia.xiashu.model.bean.BookChapterBean;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.utils.BookManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageLoaderTest {
    /**
     * A unique book id per test instance, so chapters cached by earlier tests never match.
     */
    private final String bookId = "b" + System.nanoTime();
    /**
     * Listener callbacks in the order they arrive, for example "fetch 2" for chapter position 2.
     */
    private final List<String> events = new ArrayList<>();
    private PageView pageView;
    private NetPageLoader loader;

    @Before
    public void setUp() {
        ShujiaBookBean book = new ShujiaBookBean();
        book._id = bookId;
        book.title = "书";
        book.bookChapterList = new ArrayList<>();
        // Chapter ids run from bookId_1 to bookId_3, the keys saveText writes under; their chapter
        // positions are 0 to 2.
        for (int i = 1; i <= 3; i++) {
            BookChapterBean chapter = new BookChapterBean();
            chapter.set_id(bookId + "_" + i);
            chapter.setBookId(bookId);
            chapter.setTitle("第" + i + "章");
            book.bookChapterList.add(chapter);
        }
        // chapters 1 and 2 are on disk, 3 is not
        saveText(1);
        saveText(2);
        pageView = new PageView(RuntimeEnvironment.getApplication());
        // layout gives the view its size; the taps at x 470 and x 240 depend on this width.
        pageView.layout(0, 0, 480, 800);
        loader = new NetPageLoader(pageView, book, 0);
        // The listener is set before refreshChapterList, so the callbacks of the first load are
        // recorded.
        loader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            public void onChapterChange(int pos) { events.add("chapter " + pos); }
            public void requestChapters(List<TxtChapter> chapters) { events.add("request " + ids(chapters)); }
            public void requestRandChapters(List<TxtChapter> chapters) { events.add("fetch " + ids(chapters)); }
            public void onCategoryFinish(List<TxtChapter> chapters) { events.add("category " + chapters.size()); }
            public void onPageCountChange(int count) { }
            public void onPageChange(int pos) { }
        });
        loader.refreshChapterList();
    }

    private void saveText(int chapter) {
        StringBuilder text = new StringBuilder();
        // Eighty numbered paragraphs spread a chapter over several pages of an 800-pixel view, and
        // the last one ends with the paragraph numbered 79.
        for (int i = 0; i < 80; i++) {
            text.append("第").append(chapter).append("章第").append(i).append("段。\n");
        }
        BookRepository.getInstance().saveChapterinfo(bookId, bookId + "_" + chapter, text.toString());
    }

    private String ids(List<TxtChapter> chapters) {
        StringBuilder s = new StringBuilder();
        for (TxtChapter c : chapters) {
            // Positions are joined without a separator: positions 1 and 2 give "12".
            s.append(c.chapterPos);
        }
        return s.toString();
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, which PageView treats as a tap rather than a
        // drag.
        pageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void turnsPagesForwardAndBackAcrossAChapter() {
        assertTrue(events.contains("category 3"));
        assertEquals(PageLoader.STATUS_FINISH, loader.getPageStatus());
        assertTrue(loader.getCurPageText().startsWith("第1章\n"));

        // pages counts the first page, and each tap adds one until the chapter changes. If chapter
        // 1 has n pages, n taps are needed, so pages ends at n + 1 and the chapter's last page
        // index is n - 1, which is pages - 2.
        int pages = 1;
        while (loader.getChapterPos() == 0) {
            tap(470, 780);  // the right side turns forward
            pages++;
        }
        assertTrue("a chapter of several pages", pages > 2);
        assertEquals(0, loader.getPagePos());
        assertTrue(loader.getCurPageText().startsWith("第2章\n"));

        // back across the boundary: the last page of the first chapter
        assertTrue(pageView.autoPrevPage());
        assertEquals(0, loader.getChapterPos());
        assertEquals(pages - 2, loader.getPagePos());
        assertTrue(loader.getCurPageText().endsWith("第1章第79段。"));

        // a tap in the middle goes to the reader (its menu), the page stays
        final boolean[] center = {false};
        pageView.setTouchListener(new PageView.TouchListener() {
            public boolean onTouch() { return true; }
            public void center() { center[0] = true; }
            public void prePage() { }
            public void nextPage() { }
        });
        // A tap in the centre calls the listener's center and leaves the page position as it was.
        tap(240, 400);
        assertTrue(center[0]);
        assertEquals(pages - 2, loader.getPagePos());
    }

    @Test
    public void missingChapterIsFetchedThenShown() {
        // Chapter 3 has no cached text, so skipping to it leaves the loader loading and asks the
        // listener to fetch position 2.
        loader.skipToChapter(2);
        assertEquals(PageLoader.STATUS_LOADING, loader.getPageStatus());
        assertTrue(events.toString(), events.contains("fetch 2"));

        // Once the text is saved, openChapter reads it from the cache and finishes loading; its
        // string argument is not checked.
        saveText(3);
        loader.openChapter("fetched");
        assertEquals(PageLoader.STATUS_FINISH, loader.getPageStatus());
        assertTrue(loader.getCurPageText().startsWith("第3章\n"));
        // autoNextPage returns false on the book's last page, which ends the loop at chapter
        // position 2.
        while (pageView.autoNextPage()) {
            // to the end of the book, where turning stops
        }
        assertEquals(2, loader.getChapterPos());
    }

    @Test
    public void changedChapterIsDroppedAndFetchedAgain() {
        // cache info of chapter 2 names another title: its text is stale
        BookRepository.getInstance().saveChapterinfoxs(bookId, bookId + "_2",
                "{\"id\":\"2\",\"title\":\"旧标题\",\"siteid\":\"1\"}");
        // With a cached info title that differs from the chapter list's title, openChapter drops
        // chapter 2's text; the request then lists positions 1 and 2, the stale chapter 2 and the
        // uncached chapter 3.
        loader.openChapter("again");
        assertTrue(events.toString(), events.contains("request 12"));
        assertFalse(BookManager.isChapterCached(bookId, bookId + "_2"));
    }

    /**
     * Joins the first element of each part, its title, adding a bar after each one.
     */
    private static String titles(List<String[]> parts) {
        StringBuilder s = new StringBuilder();
        for (String[] part : parts) {
            s.append(part[0]).append('|');
        }
        return s.toString();
    }

    @Test
    public void aLocalTextIsSplitAtItsHeadingsOrElseIntoParts() throws Exception {
        // Lines before the first heading become a part titled 前言. Heading lines, with their
        // leading full-width spaces trimmed, start new parts, while a heading phrase inside a
        // sentence does not.
        List<String[]> parts = LocalPageLoader.split("书名\n\n\u3000\u3000第一章 开始\r\n他翻到第二章。\r\n第12回 再会\r\n正文\r\n");
        assertEquals("前言|第一章 开始|第12回 再会|", titles(parts));
        assertTrue(parts.get(1)[1].contains("他翻到第二章。"));

        // without headings: parts ended at a line's end, or cut where a line is longer than a part
        String text = new String(new char[3000]).replace("\0", "一行字。\n") + new String(new char[9000]).replace("\0", "字");
        parts = LocalPageLoader.split(text);
        assertEquals("第1部分|第2部分|第3部分|第4部分|", titles(parts));
        assertEquals(LocalPageLoader.PART_SIZE, parts.get(2)[1].length());
        assertTrue(parts.get(1)[1].endsWith("。\n"));
        // Splitting neither drops nor adds characters: the parts joined back together give the
        // original text.
        assertEquals(text, parts.get(0)[1] + parts.get(1)[1] + parts.get(2)[1] + parts.get(3)[1]);

        // read as UTF-8, or as GBK where the bytes are not UTF-8
        assertEquals("第一章", LocalPageLoader.decode("第一章".getBytes("UTF-8")));
        // Both encodings of the same three characters decode to the same string.
        assertEquals("第一章", LocalPageLoader.decode("第一章".getBytes("GBK")));
    }
}
