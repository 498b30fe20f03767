/*
 * Exercises the pages of ShujiaFragment, the action sheet on a book, the bulk delete of
 * ZhengliActivity and the txt import of FileSystemActivity under Robolectric, against the server
 * that TestSupport.startServer brings up. Tests that use the server first register a fresh user,
 * seed its shelf with addcase or appmark, and seed the phone through BookRepository. openShelf
 * then launches the app and polls until the synced shelf holds the expected number of books.
 * Assertions compare BookRepository, the server's marklist as read by serverShelf, and the
 * intents, dialogs or toasts the screens produced. The main field keeps the launched activity so a
 * test can read its started intents after openShelf returns.
 */
package com.welvivia.xiashu.ui.fragmet;

import static com.welvivia.xiashu.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.TestSupport;
import com.welvivia.xiashu.model.bean.BookRecordBean;
import com.welvivia.xiashu.model.bean.FileSystemBean;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.ui.activity.ChapterActivity;
import com.welvivia.xiashu.ui.activity.FileSystemActivity;
import com.welvivia.xiashu.ui.activity.MainActivity;
import com.welvivia.xiashu.ui.activity.PersonalActivity;
import com.welvivia.xiashu.ui.activity.ReadActivity;
import com.welvivia.xiashu.ui.activity.ZhengliActivity;
import com.welvivia.xiashu.utils.MD5Utils;
import com.welvivia.xiashu.utils.BookManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shelf tab from the program's start: the shelf synced with the server, the action sheet on a
 * book, removing and clearing a book, and the reading history beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
    /**
     * Set by openShelf or directly by a test; shadowOf(main) is only usable after one of those
     * launches.
     */
    MainActivity main;

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /** the server's shelf of the logged-in user, book id to chapter read */
    static JSONObject serverShelf() {
        JSONObject shelf = new JSONObject();
        // appmark is sent two empty arrays, so it uploads nothing and only reads back the
        // marklist; each entry maps a novel id to its readed value, and if an id appears twice the
        // later entry's value is kept.
        for (Object o : TestSupport.call(cb -> Api.getInstance().appmark(new JSONArray(), new JSONArray(), cb)).getJSONArray("marklist")) {
            JSONObject item = (JSONObject) o;
            shelf.put(item.getJSONObject("novel").getString("id"), item.getIntValue("readed"));
        }
        return shelf;
    }

    /**
     * One entry of the marks array sent to appmark; when phone and server disagree, lastReadTime
     * decides whose readed value survives, as the merge test shows.
     */
    static JSONObject mark(String id, int readed, long lastReadTime) {
        JSONObject mark = new JSONObject();
        mark.put("id", id);
        mark.put("readed", readed);
        mark.put("lastReadTime", lastReadTime);
        return mark;
    }

    /**
     * The title is 书 followed by the id, which is how cover finds books seeded only on the phone:
     * book("2", …) shows as 书2.
     */
    static ShujiaBookBean book(String id, int readed, long lastReadTime) {
        ShujiaBookBean book = new ShujiaBookBean();
        book.set_id(id);
        book.setTitle("书" + id);
        book.setReaded(readed);
        book.setLastReadTime(lastReadTime);
        book.setLastUpdate("0");
        return book;
    }

    /** the shelf page of the shelf tab once its sync with the server is back */
    ShujiaPageFragment openShelf(int books) {
        // startFromLauncher starts the app as from the launcher, so the shelf syncs with the
        // server just as it does on a cold start.
        main = TestSupport.startFromLauncher();
        // Index 1 of ShujiaFragment's pages is the shelf page; index 0 is the history page.
        ShujiaPageFragment shelf = (ShujiaPageFragment) fragment(main, ShujiaFragment.class).mFragments.get(1);
        // Adapter position 0 is not a book, so books sit at positions 1 to books; with 2 books the
        // poll also waits for the holder at position 2, the last row.
        idleUntil(() -> shelf.list.size() == books && shelf.recyclerView.findViewHolderForAdapterPosition(books) != null);
        return shelf;
    }

    /**
     * Returns the first fragment of the class in the activity's own fragment manager, or fails the
     * test.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static View cover(ShujiaPageFragment shelf, String title) {
        // List index i is drawn at adapter position i + 1; a row that is not laid out has a null
        // holder, which is why openShelf waits until every row exists.
        for (int i = 0; i < shelf.list.size(); i++) {
            BaseViewHolder row = (BaseViewHolder) shelf.recyclerView.findViewHolderForAdapterPosition(i + 1);
            // Matches on the shown bookName text and returns the cover of the first row with that
            // title; a long click on it opens the action sheet.
            if (title.equals(((TextView) row.getView(R.id.bookName)).getText().toString())) {
                return row.getView(R.id.bookPic);
            }
        }
        throw new AssertionError("no " + title + " on the shelf");
    }

    /**
     * Clicks a view inside the dialog, then idles the main looper so work posted by the click,
     * such as starting an activity or dismissing the sheet, has run before the test checks.
     */
    static void tap(Dialog sheet, int id) {
        sheet.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the newest AlertDialog, so it must follow the step that
     * opened that dialog.
     */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shelfShowsTheServersBooksAndSendsItsOwn() {
        // A fresh user per test keeps its server shelf empty apart from what the test adds.
        TestSupport.registerAs("shelf" + System.nanoTime());
        // The server starts with book 1 at 3 while the phone holds only book 2 at 1; after the
        // sync each side holds both books with those values.
        TestSupport.call(cb -> Api.getInstance().addcase("1", "3", cb)); // put on the shelf on another phone
        BookRepository.getInstance().saveCollBook(book("2", 1, 100));
        ShujiaPageFragment shelf = openShelf(2);

        // Book 1 shows the title the server gave it, and book 2 the title the test gave it.
        cover(shelf, "青云剑歌");
        cover(shelf, "书2");
        assertEquals(3, BookRepository.getInstance().getCollBook("1").getReaded());
        JSONObject server = serverShelf();
        assertEquals(1, server.getIntValue("2"));
        assertEquals(3, server.getIntValue("1"));
    }

    @Test
    public void theLaterReadingWinsOnThePhoneAndOnTheServer() {
        TestSupport.registerAs("merge" + System.nanoTime());
        // Worked merge: the server has book 1 at 3 and book 2 at 4, both read at time 1000. The
        // phone's book 1 is at 5, read at 2000, which is later, so 5 wins on both sides. The
        // phone's book 2 is at 0, read at 500, which is earlier, so the server's 4 wins on the
        // phone.
        JSONArray marks = new JSONArray();
        marks.add(mark("1", 3, 1000));
        marks.add(mark("2", 4, 1000));
        TestSupport.call(cb -> Api.getInstance().appmark(new JSONArray(), marks, cb));
        BookRepository.getInstance().saveCollBook(book("1", 5, 2000)); // read further here, later
        BookRepository.getInstance().saveCollBook(book("2", 0, 500)); // read here before the server's

        openShelf(2);
        assertEquals(5, BookRepository.getInstance().getCollBook("1").getReaded());
        assertEquals(4, BookRepository.getInstance().getCollBook("2").getReaded());
        assertEquals(5, serverShelf().getIntValue("1"));
    }

    @Test
    public void actionSheetOpensTheBooksScreensAndCloses() {
        TestSupport.registerAs("sheet" + System.nanoTime());
        TestSupport.call(cb -> Api.getInstance().addcase("3", "1", cb));
        ShujiaPageFragment shelf = openShelf(1);
        // Read before the sheet opens, so it can be compared with the lastTime extra the chapter
        // screen receives.
        String lastUpdate = shelf.list.get(0).getLastUpdate();

        // The long click opens the sheet as a Dialog, which ShadowDialog.getLatestDialog then
        // returns.
        cover(shelf, "星海归途").performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet, R.id.actionChapters);
        Intent chapters = shadowOf(main).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), chapters.getComponent().getClassName());
        // the book's time, as the text the chapter list reads
        assertEquals(lastUpdate, chapters.getExtras().getString("lastTime"));
        // Picking an action also dismisses the sheet.
        assertFalse(sheet.isShowing());

        // A second sheet checks cancel on its own; the chapters intent was already taken off the
        // queue above, so a null next activity shows that cancel started nothing.
        cover(shelf, "星海归途").performLongClick();
        sheet = ShadowDialog.getLatestDialog();
        tap(sheet, R.id.cancel);
        assertFalse(sheet.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void removingABookTakesItOffHereAndOnTheServer() {
        TestSupport.registerAs("del" + System.nanoTime());
        // Two books go on the server so that, once one is removed, the remaining title can be
        // checked.
        TestSupport.call(cb -> Api.getInstance().addcase("1", "1", cb));
        TestSupport.call(cb -> Api.getInstance().addcase("4", "1", cb));
        ShujiaPageFragment shelf = openShelf(2);

        cover(shelf, "桃花渡").performLongClick();
        // Delete asks for confirmation first; the removal then finishes asynchronously, so the
        // test polls until the list holds one book.
        tap(ShadowDialog.getLatestDialog(), R.id.actionDelete);
        confirm();
        idleUntil(() -> shelf.list.size() == 1);
        assertEquals("青云剑歌", shelf.list.get(0).getTitle());
        // Removal is checked in three places: the page's list, the phone's repository and the
        // server's marklist.
        assertNull(BookRepository.getInstance().getCollBook("4"));
        assertFalse(serverShelf().containsKey("4"));
    }

    @Test
    public void clearingABookDropsItsRecordAndChaptersButKeepsIt() {
        TestSupport.registerAs("clean" + System.nanoTime());
        TestSupport.call(cb -> Api.getInstance().addcase("2", "1", cb));
        // A reading record and one cached chapter are seeded for book 2, which are the two things
        // clearing has to drop.
        BookRecordBean record = new BookRecordBean();
        record.setBookId("2");
        BookRepository.getInstance().saveBookRecord(record);
        BookRepository.getInstance().saveChapterinfo("2", "2_1", "第一章的字");
        ShujiaPageFragment shelf = openShelf(1);

        cover(shelf, "长街灯火").performLongClick();
        tap(ShadowDialog.getLatestDialog(), R.id.actionClear);
        confirm();
        // Clearing has finished by the end of confirm's idle, because the toast and the repository
        // are checked without polling; the book itself stays, so the list still holds one.
        assertEquals("已清除[长街灯火]缓存", ShadowToast.getTextOfLatestToast());
        assertNull(BookRepository.getInstance().getBookRecord("2"));
        assertFalse(BookManager.isChapterCached("2", "2_1"));
        assertEquals(1, shelf.list.size());
    }

    @Test
    public void actionSheetOnAnotherUsersShelfLeavesTheOwnShelfAlone() {
        // The first user puts book 3 on its shelf and its UID is kept; registering again switches
        // the stored user, so the rest runs as a second user whose own shelf holds book 1.
        TestSupport.registerAs("other" + System.nanoTime());
        TestSupport.call(cb -> Api.getInstance().addcase("3", "1", cb));
        String other = Api.getInstance().getStrUID();
        TestSupport.registerAs("me" + System.nanoTime());
        BookRepository.getInstance().saveCollBook(book("1", 0, 100));
        // PersonalActivity is opened with the first user's uid, and its PersonalShujiaFragment
        // lists that user's books from the server.
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class,
                new Intent().putExtra("uid", other).putExtra("nickName", "other")).setup().get();
        PersonalShujiaFragment theirs = fragment(page, PersonalShujiaFragment.class);
        // Here the first book is at adapter position 0, unlike the own shelf page, where position
        // 0 is not a book.
        idleUntil(() -> theirs.recyclerView.findViewHolderForAdapterPosition(0) != null);

        theirs.recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("星海归途", ((TextView) sheet.findViewById(R.id.bookName)).getText().toString());
        // On another user's shelf the sheet hides delete and clear but keeps the chapter list.
        assertEquals(View.GONE, sheet.findViewById(R.id.actionDelete).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.actionClear).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.actionChapters).getVisibility());
    }

    @Test
    public void historyOpensDeletesOneAndClearsAll() {
        // Each record's lastReadTime equals its id, so book 2 is the latest read and the history
        // shows it first, at adapter position 1.
        for (String id : new String[]{"1", "2"}) {
            BookRecordBean record = new BookRecordBean();
            record.setBookId(id);
            record.setReaded(1);
            record.setLastUpdate(1700000000);
            record.setLastReadTime(Long.parseLong(id));
            BookRepository.getInstance().saveBookRecord(record);
        }
        main = TestSupport.startFromLauncher();
        HistoryPageFragment history = (HistoryPageFragment) fragment(main, ShujiaFragment.class).mFragments.get(0);
        // The poll waits for adapter position 2, the second record, since position 0 is not a
        // record.
        idleUntil(() -> history.list.size() == 2 && history.recyclerView.findViewHolderForAdapterPosition(2) != null);
        BaseViewHolder first = (BaseViewHolder) history.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("长街灯火", ((TextView) first.getView(R.id.bookName)).getText().toString());

        // A click on the row content opens ReadActivity for that book, and the record's numeric
        // lastUpdate arrives as a String extra.
        first.getView(R.id.content).performClick();
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("2", read.getStringExtra("bookId"));
        assertEquals("1700000000", read.getExtras().getString("lastTime"));

        // The long click reveals the row's delete button; clicking it drops the record from the
        // repository and from the list at once, with no confirm and no idle.
        first.getView(R.id.content).performLongClick();
        first.getView(R.id.del).performClick();
        assertNull(BookRepository.getInstance().getBookRecord("2"));
        assertEquals(1, history.list.size());

        // Clearing everything goes through a confirm dialog and then empties both the repository
        // and the adapter.
        history.clearHistory.performClick();
        confirm();
        assertEquals(0, BookRepository.getInstance().getBookRecordCount());
        assertEquals(0, history.adapter.getData().size());
    }

    /**
     * Scrolls the row into view and idles so its holder is bound before the content view is
     * returned; without that the holder would be null.
     */
    static View content(HistoryPageFragment history, int row) {
        history.recyclerView.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        return ((BaseViewHolder) history.recyclerView.findViewHolderForAdapterPosition(row)).getView(R.id.content);
    }

    @Test
    public void historyMenuOfARowScrolledAwayClosesQuietly() {
        // Twelve local records are enough that rows 1 and 12 are never on screen together;
        // lastReadTime i puts txt11 first at position 1 and txt0 last at position 12.
        for (int i = 0; i < 12; i++) {
            BookRecordBean record = new BookRecordBean();
            record.setBookId("txt" + i);
            record.setBookTitle("本地" + i);
            record.setIsLocal(true);
            record.setLastReadTime(i);
            BookRepository.getInstance().saveBookRecord(record);
        }
        main = TestSupport.startFromLauncher();
        HistoryPageFragment history = (HistoryPageFragment) fragment(main, ShujiaFragment.class).mFragments.get(0);
        idleUntil(() -> history.list.size() == 12 && history.recyclerView.findViewHolderForAdapterPosition(1) != null);
        content(history, 1).performLongClick();
        // the open row off screen, then another row's menu opened
        content(history, 12).performLongClick();
        // Row 1 was recycled while its menu was open, and opening row 12's menu has to cope with
        // that.
        assertNull(history.recyclerView.findViewHolderForAdapterPosition(1));
        // that one off screen, then a tap on a row
        content(history, 1).performClick();
        assertNull(history.recyclerView.findViewHolderForAdapterPosition(12));
        // With row 12's menu still open but off screen, the tap on row 1 opens txt11, the latest
        // record.
        assertEquals("txt11", shadowOf(main).getNextStartedActivity().getStringExtra("bookId"));
    }

    @Test
    public void shelfMenuSwitchesTheLayoutAndOpensImportAndOrganise() {
        // No user is registered here; the book only needs to exist on the phone.
        BookRepository.getInstance().saveCollBook(book("1", 0, 100));
        ShujiaPageFragment shelf = openShelf(1);
        String[] opened = new String[2];
        // Menu items 0, 2 and 3 are clicked in turn: item 0 starts nothing, while items 2 and 3
        // each start a screen whose class is stored at opened[item - 2], which is index 0 for item
        // 2 and index 1 for item 3.
        for (int item : new int[]{0, 2, 3}) {
            main.findViewById(R.id.actionMenu).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            shadowOf(Looper.getMainLooper()).idle();
            if (item > 0) {
                opened[item - 2] = shadowOf(main).getNextStartedActivity().getComponent().getClassName();
            }
        }
        // A span count of one after item 0 shows the layout switched, and the rebound row then
        // carries a lastUpdate view.
        assertEquals(1, ((GridLayoutManager) shelf.recyclerView.getLayoutManager()).getSpanCount());
        idleUntil(() -> shelf.recyclerView.findViewHolderForAdapterPosition(1) != null);
        assertNotNull(shelf.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lastUpdate)); // a list row
        assertEquals(FileSystemActivity.class.getName(), opened[0]);
        assertEquals(ZhengliActivity.class.getName(), opened[1]);
    }

    @Test
    public void organisingDeletesTheTickedBooksHereAndOnTheServer() {
        TestSupport.registerAs("tidy" + System.nanoTime());
        // Both books go on the server and the phone; lastReadTime equals the id, so book 2 is the
        // row at position 0 in ZhengliActivity.
        for (String id : new String[]{"1", "2"}) {
            TestSupport.call(cb -> Api.getInstance().addcase(id, "1", cb));
            BookRepository.getInstance().saveCollBook(book(id, 1, Long.parseLong(id)));
        }
        ZhengliActivity tidy = Robolectric.buildActivity(ZhengliActivity.class).setup().get();
        RecyclerView rows = tidy.findViewById(R.id.recyclerView);
        // Idled once so the list is laid out before its first holder is read.
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick(); // the one read last, book 2
        TextView del = tidy.getSupportActionBar().getCustomView().findViewById(R.id.del);
        // The delete label carries the ticked count in parentheses: 1 after one tap here, 0 after
        // the delete.
        assertEquals("删除(1)", del.getText().toString());

        del.performClick();
        // The delete finishes asynchronously, so the test polls the repository count.
        idleUntil(() -> BookRepository.getInstance().getCollBookCount() == 1);
        assertNull(BookRepository.getInstance().getCollBook("2"));
        assertEquals("删除(0)", del.getText().toString());
        assertFalse(serverShelf().containsKey("2"));

        // After a pull the list still shows one row and the spinner has stopped.
        SwipeRefreshLayout pulled = tidy.findViewById(R.id.swipeRefreshLayout);
        TestSupport.pull(pulled);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertFalse(pulled.isRefreshing());
    }

    /**
     * Finds the index of the entry with that name; if no entry matches, files.get fails once i
     * passes the end. The index is used as the adapter position, and the click goes to the row's
     * root view.
     */
    static void tapRow(RecyclerView rows, List<FileSystemBean> files, String name) {
        int i = 0;
        while (!files.get(i).fname.equals(name)) {
            i++;
        }
        int row = i;
        idleUntil(() -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.root).performClick();
    }

    /** a txt file of that many bytes in the phone's Download folder, known to its media store */
    static File download(String name, int bytes) throws Exception {
        // The file is first registered in the MediaStore and then written at the path the store
        // reports, so the store and the disk agree.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Files.FileColumns.DISPLAY_NAME, name);
        row.put(MediaStore.Files.FileColumns.RELATIVE_PATH, "Download/");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor path = resolver.query(resolver.insert(MediaStore.Files.getContentUri("external"), row),
                new String[]{MediaStore.Files.FileColumns.DATA}, null, null, null)) {
            path.moveToFirst();
            File file = new File(path.getString(0)); // the store makes the name its own
            // mkdirs creates the Download folder if it is not yet there in the test's file system,
            // so the write does not fail.
            file.getParentFile().mkdirs();
            // The contents are all zero bytes, because only the size matters to the scan.
            Files.write(file.toPath(), new byte[bytes]);
            return file;
        }
    }

    @Test
    public void importsTxtFilesFromTheScanAndFromThePhonesFolders() throws Exception {
        // One file is just over 1 000 000 bytes and one far below, so the scan and the folder
        // browser each import a different file.
        File big = download("大书.txt", 1_000_001), small = download("小书.txt", 100);
        FileSystemActivity fs = Robolectric.buildActivity(FileSystemActivity.class).setup().get();

        LocalBookFragment scan = fragment(fs, LocalBookFragment.class);
        scan.view.findViewById(R.id.scanButton).performClick();
        // The scan reports that it is done with a toast, which the poll waits for.
        idleUntil(() -> "扫描完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, scan.fileList.size()); // only files over 1 000 000 bytes
        tapRow(scan.recyclerView, scan.fileList, big.getName());
        assertEquals("导入" + big.getName().replace(".txt", ""), ShadowToast.getTextOfLatestToast());
        // A local book is keyed by MD5Utils.strToMd5By16 of its absolute path.
        assertTrue(BookRepository.getInstance().getCollBook(MD5Utils.strToMd5By16(big.getAbsolutePath())).isLocal);

        FileCategoryFragment folders = fragment(fs, FileCategoryFragment.class);
        tapRow(folders.recyclerView, folders.fileList, "Download");
        // Entering a folder puts a ".." row first, with the files after it.
        assertEquals("..", folders.fileList.get(0).fname);
        assertTrue(folders.fileList.get(1).imported); // the big one, from the scan
        tapRow(folders.recyclerView, folders.fileList, small.getName());
        assertEquals("导入" + small.getName().replace(".txt", ""), ShadowToast.getTextOfLatestToast());
        assertTrue(BookRepository.getInstance().getCollBook(MD5Utils.strToMd5By16(small.getAbsolutePath())).isLocal);
        // Two books in total, one from each route, so the big file imported by the scan was not
        // added a second time.
        assertEquals(2, BookRepository.getInstance().getCollBookCount());
    }
}
