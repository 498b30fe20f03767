/*
 * Keeps the app's local data: shelf books, reading records and chapter lists in three SQLite
 * tables, and chapter texts and cache infos as files. Each table is keyed on one text column, and
 * every save goes through replace, so saving a bean whose key is already stored overwrites that
 * row instead of adding a second one. Reads build a fresh bean for each cursor row. getInstance
 * keeps one instance per application context, and each call reaches the database through that
 * instance's DbHelper.
 */
package com.welvivia.xiashu.model.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvivia.xiashu.App;
import com.welvivia.xiashu.model.bean.BookChapterBean;
import com.welvivia.xiashu.model.bean.BookRecordBean;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.utils.BookManager;
import com.welvivia.xiashu.utils.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The local store: the shelf, the reading records and the chapter lists in SQLite, the chapter
 * texts (&lt;name&gt;.nb) and their cache infos (&lt;name&gt;.xs) as files under Constant.BOOK_CACHE_PATH.
 * Lists of books and records come newest read first; chapters in chapter order.
 */
public class BookRepository {
    /**
     * The text files use BookManager.SUFFIX_NB instead; only the info files use this suffix.
     */
    private static final String SUFFIX_INFO = ".xs";
    private static final String COLL_BOOK = "coll_book";
    private static final String BOOK_RECORD = "book_record";
    private static final String BOOK_CHAPTER = "book_chapter";

    /**
     * Replaced whenever App.getContext() returns a context other than the one the instance was
     * built with.
     */
    private static BookRepository instance;
    private final Context context;
    private final DbHelper helper;

    /**
     * One store per application.
     */
    public static synchronized BookRepository getInstance() {
        Context context = App.getContext();
        // Contexts are compared by identity, so a different context object, even an equal one,
        // builds a new store with its own DbHelper.
        if (instance == null || instance.context != context) {
            instance = new BookRepository(context);
        }
        return instance;
    }

    private BookRepository(Context context) {
        this.context = context;
        // SQLiteOpenHelper opens or creates the database file only on the first
        // getReadableDatabase or getWritableDatabase call, not here.
        helper = new DbHelper(context);
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // onCreate runs only when this file does not exist yet; with the version fixed at 1,
            // an existing file keeps its tables as they are.
            super(context, "xiashu_book.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The column names must match collBookValues and queryCollBooks, since
            // getColumnIndexOrThrow throws for a missing column. is_local holds 1 or 0.
            db.execSQL("CREATE TABLE " + COLL_BOOK + " (_id TEXT PRIMARY KEY, title TEXT, author TEXT,"
                    + " short_intro TEXT, cover TEXT, last_chapter TEXT, last_chapter_id TEXT, last_update TEXT,"
                    + " last_read_time INTEGER, readed INTEGER, hasnew INTEGER, nexturl TEXT, is_local INTEGER,"
                    + " item_type INTEGER)");
            // last_update is INTEGER here because BookRecordBean keeps it as a long, while
            // coll_book keeps the shelf bean's text.
            db.execSQL("CREATE TABLE " + BOOK_RECORD + " (book_id TEXT PRIMARY KEY, book_title TEXT,"
                    + " book_cover TEXT, book_author TEXT, book_intro TEXT, readed INTEGER, nextid INTEGER,"
                    + " hasnew INTEGER, last_update INTEGER, last_read_time INTEGER, is_local INTEGER)");
            // chapter_id is INTEGER so that sorting on it is numeric.
            db.execSQL("CREATE TABLE " + BOOK_CHAPTER + " (_id TEXT PRIMARY KEY, chapter_id INTEGER,"
                    + " title TEXT, book_id TEXT, last_time INTEGER, siteid TEXT, is_cached INTEGER)");
        }

        /**
         * Runs only when the version given to the constructor is above the one stored in the file;
         * it does nothing, so existing tables keep their columns.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // ---------------------------------------------------------------- shelf

    public ShujiaBookBean getCollBook(String id) {
        // _id is the primary key, so at most one row matches; null means the book is not on the
        // shelf.
        List<ShujiaBookBean> list = queryCollBooks("_id = ?", new String[]{id});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<ShujiaBookBean> getCollBooks() {
        return queryCollBooks(null, null);
    }

    /**
     * The shelf books that came from the server (not imported files).
     */
    public List<ShujiaBookBean> getNetCollBooks() {
        // Matches the rows that collBookValues wrote with isLocal false.
        return queryCollBooks("is_local = 0", null);
    }

    public int getCollBookCount() {
        return count(COLL_BOOK);
    }

    public void saveCollBook(ShujiaBookBean bean) {
        // A bean whose _id is already stored replaces the whole row, including its item_type and
        // last_read_time.
        replace(COLL_BOOK, collBookValues(bean));
    }

    public void saveCollBooksInTx(List<ShujiaBookBean> beans) {
        // replace asks the helper for the writable database again and gets this same object, so
        // each insert joins this transaction. If one bean throws, endTransaction runs without
        // setTransactionSuccessful and rolls back the whole list: with five beans and a failure on
        // the third, none of the five is saved.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ShujiaBookBean bean : beans) {
                replace(COLL_BOOK, collBookValues(bean));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteCollBookByKey(String id) {
        helper.getWritableDatabase().delete(COLL_BOOK, "_id = ?", new String[]{id});
    }

    public void deleteAllCollBook() {
        helper.getWritableDatabase().delete(COLL_BOOK, null, null);
    }

    /**
     * Every column of coll_book is filled, so the row that CONFLICT_REPLACE writes leaves no
     * column at its default.
     */
    private ContentValues collBookValues(ShujiaBookBean bean) {
        ContentValues v = new ContentValues();
        v.put("_id", bean._id);
        v.put("title", bean.title);
        v.put("author", bean.author);
        v.put("short_intro", bean.shortIntro);
        v.put("cover", bean.cover);
        v.put("last_chapter", bean.lastChapter);
        v.put("last_chapter_id", bean.lastChapterId);
        v.put("last_update", bean.lastUpdate);
        v.put("last_read_time", bean.lastReadTime);
        v.put("readed", bean.readed);
        v.put("hasnew", bean.hasnew);
        v.put("nexturl", bean.nexturl);
        v.put("is_local", bean.isLocal ? 1 : 0);
        // Saving the item type lets the grid or list layout come back on the next read.
        v.put("item_type", bean.getItemType());
        return v;
    }

    private List<ShujiaBookBean> queryCollBooks(String selection, String[] args) {
        List<ShujiaBookBean> list = new ArrayList<>();
        // try-with-resources closes the cursor even when a column lookup throws. Ordering by
        // last_read_time DESC puts the largest time first; SQLite does not fix the order of equal
        // times.
        try (Cursor c = helper.getReadableDatabase().query(COLL_BOOK, null, selection, args,
                null, null, "last_read_time DESC")) {
            while (c.moveToNext()) {
                ShujiaBookBean bean = new ShujiaBookBean();
                bean._id = c.getString(c.getColumnIndexOrThrow("_id"));
                bean.title = c.getString(c.getColumnIndexOrThrow("title"));
                bean.author = c.getString(c.getColumnIndexOrThrow("author"));
                bean.shortIntro = c.getString(c.getColumnIndexOrThrow("short_intro"));
                bean.cover = c.getString(c.getColumnIndexOrThrow("cover"));
                bean.lastChapter = c.getString(c.getColumnIndexOrThrow("last_chapter"));
                bean.lastChapterId = c.getString(c.getColumnIndexOrThrow("last_chapter_id"));
                bean.lastUpdate = c.getString(c.getColumnIndexOrThrow("last_update"));
                bean.lastReadTime = c.getLong(c.getColumnIndexOrThrow("last_read_time"));
                bean.readed = c.getInt(c.getColumnIndexOrThrow("readed"));
                bean.hasnew = c.getInt(c.getColumnIndexOrThrow("hasnew"));
                bean.nexturl = c.getString(c.getColumnIndexOrThrow("nexturl"));
                // Any nonzero value reads as true, matching the 1 or 0 that collBookValues writes.
                bean.isLocal = c.getInt(c.getColumnIndexOrThrow("is_local")) != 0;
                bean.setItemType(c.getInt(c.getColumnIndexOrThrow("item_type")));
                list.add(bean);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- reading records

    public BookRecordBean getBookRecord(String bookId) {
        // book_id is the primary key, so this is the single record or null.
        List<BookRecordBean> list = queryBookRecords("book_id = ?", new String[]{bookId});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<BookRecordBean> getBookRecords() {
        return queryBookRecords(null, null);
    }

    /**
     * The records of books from the server (not imported files).
     */
    public List<BookRecordBean> getNetBookRecords() {
        return queryBookRecords("is_local = 0", null);
    }

    /**
     * The record read last, or null.
     */
    public BookRecordBean getLastBookRecord() {
        // Loads every record and keeps the first one; the last_read_time DESC order makes it the
        // one read last.
        List<BookRecordBean> list = getBookRecords();
        return list.isEmpty() ? null : list.get(0);
    }

    public int getBookRecordCount() {
        return count(BOOK_RECORD);
    }

    public void saveBookRecord(BookRecordBean bean) {
        replace(BOOK_RECORD, bookRecordValues(bean));
    }

    public void saveBookRecordInTx(List<BookRecordBean> beans) {
        // Same transaction pattern as saveCollBooksInTx: either all the records are saved, or none
        // are.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (BookRecordBean bean : beans) {
                replace(BOOK_RECORD, bookRecordValues(bean));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteBookRecord(String bookId) {
        helper.getWritableDatabase().delete(BOOK_RECORD, "book_id = ?", new String[]{bookId});
    }

    public void deleteAllBookRecord() {
        helper.getWritableDatabase().delete(BOOK_RECORD, null, null);
    }

    private ContentValues bookRecordValues(BookRecordBean bean) {
        ContentValues v = new ContentValues();
        v.put("book_id", bean.getBookId());
        v.put("book_title", bean.getBookTitle());
        v.put("book_cover", bean.getBookCover());
        v.put("book_author", bean.getBookAuthor());
        v.put("book_intro", bean.getBookIntro());
        v.put("readed", bean.getReaded());
        v.put("nextid", bean.getNextid());
        v.put("hasnew", bean.getHasnew());
        // A long goes into the INTEGER column and comes back through getLong, so no value is
        // truncated.
        v.put("last_update", bean.getLastUpdate());
        v.put("last_read_time", bean.getLastReadTime());
        v.put("is_local", bean.getIsLocal() ? 1 : 0);
        return v;
    }

    private List<BookRecordBean> queryBookRecords(String selection, String[] args) {
        List<BookRecordBean> list = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query(BOOK_RECORD, null, selection, args,
                null, null, "last_read_time DESC")) {
            while (c.moveToNext()) {
                BookRecordBean bean = new BookRecordBean();
                bean.setBookId(c.getString(c.getColumnIndexOrThrow("book_id")));
                bean.setBookTitle(c.getString(c.getColumnIndexOrThrow("book_title")));
                bean.setBookCover(c.getString(c.getColumnIndexOrThrow("book_cover")));
                bean.setBookAuthor(c.getString(c.getColumnIndexOrThrow("book_author")));
                bean.setBookIntro(c.getString(c.getColumnIndexOrThrow("book_intro")));
                bean.setReaded(c.getInt(c.getColumnIndexOrThrow("readed")));
                bean.setNextid(c.getInt(c.getColumnIndexOrThrow("nextid")));
                bean.setHasnew(c.getInt(c.getColumnIndexOrThrow("hasnew")));
                bean.setLastUpdate(c.getLong(c.getColumnIndexOrThrow("last_update")));
                bean.setLastReadTime(c.getLong(c.getColumnIndexOrThrow("last_read_time")));
                bean.setIsLocal(c.getInt(c.getColumnIndexOrThrow("is_local")) != 0);
                list.add(bean);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- chapters

    /**
     * The book's chapters in chapter order (empty when none is stored).
     */
    public List<BookChapterBean> getBookChapters(String bookId) {
        // The chapter_id order comes from queryChapters; an unknown bookId gives an empty list,
        // not null.
        return queryChapters("book_id = ?", new String[]{bookId});
    }

    public BookChapterBean getBookChapter(String id) {
        List<BookChapterBean> list = queryChapters("_id = ?", new String[]{id});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Saves (or replaces) the chapters in one transaction; done when it returns.
     */
    public void saveBookChaptersInTx(List<BookChapterBean> beans) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (BookChapterBean bean : beans) {
                replace(BOOK_CHAPTER, chapterValues(bean));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Updates the stored chapter with the bean's _id; nothing when there is none.
     */
    public void updateBookChapter(BookChapterBean bean) {
        // Writes every column, _id included, with the bean's own values. The count of updated rows
        // that update returns is not used.
        helper.getWritableDatabase().update(BOOK_CHAPTER, chapterValues(bean), "_id = ?",
                new String[]{bean.get_id()});
    }

    public void deleteChapters(String bookId) {
        // Removes only the chapter rows; the text and info files stay until deleteFileCache or the
        // del methods remove them.
        helper.getWritableDatabase().delete(BOOK_CHAPTER, "book_id = ?", new String[]{bookId});
    }

    private ContentValues chapterValues(BookChapterBean bean) {
        ContentValues v = new ContentValues();
        v.put("_id", bean.get_id());
        v.put("chapter_id", bean.getChapterId());
        v.put("title", bean.getTitle());
        v.put("book_id", bean.getBookId());
        v.put("last_time", bean.getLastTime());
        v.put("siteid", bean.getSiteid());
        // Stored as 1 or 0 and read back as true for any nonzero value.
        v.put("is_cached", bean.getIsCached() ? 1 : 0);
        return v;
    }

    private List<BookChapterBean> queryChapters(String selection, String[] args) {
        List<BookChapterBean> list = new ArrayList<>();
        // chapter_id is INTEGER, so chapter 2 sorts before chapter 10, not after it as text would.
        try (Cursor c = helper.getReadableDatabase().query(BOOK_CHAPTER, null, selection, args,
                null, null, "chapter_id")) {
            while (c.moveToNext()) {
                BookChapterBean bean = new BookChapterBean();
                bean.set_id(c.getString(c.getColumnIndexOrThrow("_id")));
                bean.setChapterId(c.getInt(c.getColumnIndexOrThrow("chapter_id")));
                bean.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                bean.setBookId(c.getString(c.getColumnIndexOrThrow("book_id")));
                bean.setLastTime(c.getLong(c.getColumnIndexOrThrow("last_time")));
                bean.setSiteid(c.getString(c.getColumnIndexOrThrow("siteid")));
                bean.setIsCached(c.getInt(c.getColumnIndexOrThrow("is_cached")) != 0);
                list.add(bean);
            }
        }
        return list;
    }

    private void replace(String table, ContentValues values) {
        // On a key clash, SQLite deletes the old row and inserts the new values. The row id this
        // call returns is not used.
        helper.getWritableDatabase().insertWithOnConflict(table, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    private int count(String table) {
        // COUNT(*) always yields one row; the 0 fallback covers only a cursor that cannot move to
        // it.
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    // ---------------------------------------------------------------- cache files

    /**
     * Writes a chapter's text to &lt;folder&gt;/&lt;name&gt;.nb; false when it could not be written.
     */
    public boolean saveChapterinfo(String folder, String name, String content) {
        // Opening a FileOutputStream truncates an existing file, so the text is replaced whole,
        // never appended.
        return writeFile(BookManager.getBookFile(folder, name + BookManager.SUFFIX_NB), content);
    }

    /**
     * Writes a cache info (a chapter's details, or a book's chapter list) to &lt;folder&gt;/&lt;name&gt;.xs.
     */
    public void saveChapterinfoxs(String folder, String name, String json) {
        // Same write as saveChapterinfo under the info suffix; the success flag is not passed on.
        writeFile(BookManager.getBookFile(folder, name + SUFFIX_INFO), json);
    }

    /**
     * The cache info saved under the name, or "" when there is none.
     */
    public String getChapterCacheinfo(String folder, String name) {
        File file = BookManager.getBookFile(folder, name + SUFFIX_INFO);
        // A missing file and a directory under this name both give "", the same value a read error
        // gives.
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // Sized from the file's length at this moment. The loop is needed because one read may
            // return fewer bytes: a 10-byte file may come as 6 bytes, then 4.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                // End of stream before the buffer is full, as when the file shrank after its
                // length was taken; only the bytes read so far are kept.
                if (n < 0) {
                    break;
                }
                off += n;
            }
            // Decodes only the off bytes actually read, so unfilled zero bytes at the end never
            // reach the string.
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public void delChapterCacheinfo(String folder, String name) {
        // The result of delete is not checked, so a missing file passes silently.
        BookManager.getBookFile(folder, name + SUFFIX_INFO).delete();
    }

    public void delChapterCacheContent(String folder, String name) {
        BookManager.getBookFile(folder, name + BookManager.SUFFIX_NB).delete();
    }

    /**
     * Deletes the book's folder of cached texts and infos.
     */
    public void deleteFileCache(String bookId) {
        // No separator is added between the cache path and the id, so the path depends on how
        // Constant.BOOK_CACHE_PATH ends.
        deleteRecursively(new File(Constant.BOOK_CACHE_PATH + bookId));
    }

    private static void deleteRecursively(File file) {
        // listFiles returns null for a plain file or a folder it cannot list, which ends the
        // recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Runs after the children are gone, because File.delete cannot remove a folder that still
        // has entries.
        file.delete();
    }

    private static boolean writeFile(File file, String text) {
        File dir = file.getParentFile();
        // The parent folders are created on first use; false if they are missing and cannot be
        // made.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // A null text writes an empty file. The bytes are UTF-8, the same charset
            // getChapterCacheinfo decodes with.
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            // A write failure gives false, though the file may already have been truncated by
            // opening the stream.
            return false;
        }
    }
}
