/*
 * Checks that BookRepository and ReadSettingManager keep what is saved: shelf books, reading
 * records, chapters with their cache flag, cached chapter info and reader settings. The book and
 * chapter helpers build beans with fixed fields, so a chapter's id is bookId_number. One test also
 * drives NetPageLoader, because it saves the reading record, and then reads back what the loader
 * wrote to the repository.
 */
package com.welvivia.xiashu.model.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.welvivia.xiashu.model.bean.BookChapterBean;
import com.welvivia.xiashu.model.bean.BookRecordBean;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.ui.widget.page.NetPageLoader;
import com.welvivia.xiashu.ui.widget.page.PageMode;
import com.welvivia.xiashu.ui.widget.page.PageStyle;
import com.welvivia.xiashu.ui.widget.page.PageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookRepositoryTest {
    /**
     * The same singleton that NetPageLoader writes through, so the test reads what the loader
     * saved.
     */
    private final BookRepository repository = BookRepository.getInstance();

    private static ShujiaBookBean book(String id, long lastReadTime, boolean isLocal) {
        ShujiaBookBean book = new ShujiaBookBean();
        book.set_id(id);
        book.setTitle("书" + id);
        book.setAuthor("作者");
        book.setLastUpdate("1700000000");
        book.setLastReadTime(lastReadTime);
        book.setIsLocal(isLocal);
        book.setItemType(2);
        return book;
    }

    private static BookChapterBean chapter(String bookId, int number) {
        BookChapterBean chapter = new BookChapterBean();
        chapter.set_id(bookId + "_" + number);
        chapter.setChapterId(number);
        chapter.setBookId(bookId);
        chapter.setTitle("第" + number + "章");
        return chapter;
    }

    @Test
    public void shelfAndReadingRecordAreSavedAndReadBack() {
        // Books 1, 2 and 3 have read times 100, 300 and 200. The shelf order 231 means
        // getCollBooks lists the newest read first, and 21 means the local book 3 is left out of
        // getNetCollBooks.
        repository.saveCollBook(book("1", 100, false));
        repository.saveCollBooksInTx(Arrays.asList(book("2", 300, false), book("3", 200, true)));

        ShujiaBookBean read = repository.getCollBook("2");
        assertEquals("书2", read.getTitle());
        assertEquals("1700000000", read.getLastUpdate());
        assertEquals(2, read.getItemType());
        assertEquals(3, repository.getCollBookCount());
        assertEquals("231", ids(repository.getCollBooks()));
        assertEquals("21", ids(repository.getNetCollBooks()));

        // the reader saves where it is: a record, and the shelf book's read chapter
        ShujiaBookBean reading = book("2", 0, false);
        reading.bookChapterList = new ArrayList<>(Arrays.asList(chapter("2", 1), chapter("2", 2)));
        // Chapter 2_2 is saved with its text before the loader is made, and the loader is opened
        // at chapter index 1, the second chapter.
        repository.saveChapterinfo("2", "2_2", "正文");
        PageView pageView = new PageView(RuntimeEnvironment.getApplication());
        NetPageLoader loader = new NetPageLoader(pageView, reading, 1);
        // refreshChapterList runs before saveRecord, so the loader has its chapters. The record
        // gets readed 1, and the shelf book's readed becomes 1 while its title stays the same.
        loader.refreshChapterList();
        loader.saveRecord();

        BookRecordBean record = repository.getBookRecord("2");
        assertEquals(1, record.getReaded());
        assertEquals("书2", record.getBookTitle());
        // The record's lastUpdate is the book's string 1700000000 read as a long.
        assertEquals(1700000000L, record.getLastUpdate());
        assertEquals("2", repository.getLastBookRecord().getBookId());
        assertEquals(1, repository.getCollBook("2").getReaded());
        assertEquals("书2", repository.getCollBook("2").getTitle());
        // a new loader without a chapter opens at the record's
        assertEquals(1, new NetPageLoader(pageView, reading).getChapterPos());

        // After book 1 and record 2 are deleted, getLastBookRecord returns null, so this test's
        // only record is gone.
        repository.deleteCollBookByKey("1");
        repository.deleteBookRecord("2");
        assertNull(repository.getCollBook("1"));
        assertNull(repository.getLastBookRecord());
    }

    @Test
    public void chaptersKeepTheirOrderAndCacheState() {
        // Saved in the order 3, 1, 2, but read back with 9_1 first, so the order does not follow
        // insertion.
        repository.saveBookChaptersInTx(Arrays.asList(chapter("9", 3), chapter("9", 1), chapter("9", 2)));
        BookChapterBean cached = chapter("9", 2);
        cached.setIsCached(true);
        // Updating 9_2 sets its cache flag, while 9_1 keeps false; the unsaved chapter 7 leaves
        // the count at 3.
        repository.updateBookChapter(cached);
        // an update of a chapter not stored adds nothing
        repository.updateBookChapter(chapter("9", 7));

        List<BookChapterBean> chapters = repository.getBookChapters("9");
        assertEquals(3, chapters.size());
        assertEquals("9_1", chapters.get(0).get_id());
        assertFalse(chapters.get(0).getIsCached());
        assertEquals(true, repository.getBookChapter("9_2").getIsCached());

        assertEquals("", repository.getChapterCacheinfo("9", "chapterlist"));
        // The info is stored under the book id and the key, and deleteFileCache later removes it
        // again.
        repository.saveChapterinfoxs("9", "chapterlist", "{\"lasttime\":5}");
        assertEquals("{\"lasttime\":5}", repository.getChapterCacheinfo("9", "chapterlist"));
        repository.deleteChapters("9");
        repository.deleteFileCache("9");
        assertEquals(0, repository.getBookChapters("9").size());
        assertEquals("", repository.getChapterCacheinfo("9", "chapterlist"));
    }

    @Test
    public void readerSettingsPersist() {
        // Each setter is read back through its getter. The text size is set through a loader
        // rather than the settings object, yet getTextSize returns 33, so both use one stored
        // value.
        ReadSettingManager settings = ReadSettingManager.getInstance();
        settings.setPageMode(PageMode.SCROLL);
        settings.setPageStyle(PageStyle.BG_4);
        settings.setKeydownMode(false);
        settings.setTextInteVal(20);
        settings.setYusu(9);
        settings.setReadAdvLastTime(1234567890123L);
        settings.setNewUser(1);
        // the text size is kept by the reader itself
        new NetPageLoader(new PageView(RuntimeEnvironment.getApplication()), book("5", 0, false), 0)
                .setTextSize(33);

        assertEquals(PageMode.SCROLL, settings.getPageMode());
        assertEquals(PageStyle.BG_4, settings.getPageStyle());
        assertFalse(settings.getKeyDownMode());
        assertEquals(20, settings.getTextInteVal());
        assertEquals(9, settings.getYusu());
        assertEquals(1234567890123L, settings.getReadAdvLastTime());
        assertEquals(1, settings.getNewUser());
        assertEquals(33, settings.getTextSize());
    }

    private static String ids(List<ShujiaBookBean> books) {
        StringBuilder s = new StringBuilder();
        for (ShujiaBookBean b : books) {
            s.append(b.get_id());
        }
        return s.toString();
    }
}
