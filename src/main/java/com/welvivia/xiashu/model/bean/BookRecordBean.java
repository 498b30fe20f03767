/*
 * Holds one reading-history row as plain properties, one per column of BookRepository's
 * book_record table. bookRecordValues reads it through the getters, and queryBookRecords fills a
 * new instance per row through the setters.
 */
package com.welvivia.xiashu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A reading-history record: the book, the chapter read (readed) and the next one, the book's last
 * update and the last read time, both in seconds.
 */
public class BookRecordBean {
    /**
     * Primary key of book_record, so saving a record whose id is already stored replaces that row.
     */
    private String bookId;
    private String bookTitle;
    private String bookCover;
    private String bookAuthor;
    private String bookIntro;
    private int readed;
    private int nextid;
    private int hasnew;
    /**
     * Kept as a long and stored in an INTEGER column, unlike the shelf bean's text lastUpdate.
     */
    private long lastUpdate;
    /**
     * Every record list BookRepository returns sorts on this, largest first, so getLastBookRecord
     * returns the record with the highest lastReadTime.
     */
    private long lastReadTime;
    /**
     * Stored as 1 or 0; getNetBookRecords returns only the records whose flag is false.
     */
    private boolean isLocal;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public String getBookCover() {
        return bookCover;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookIntro() {
        return bookIntro;
    }

    public void setBookIntro(String bookIntro) {
        this.bookIntro = bookIntro;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public int getNextid() {
        return nextid;
    }

    public void setNextid(int nextid) {
        this.nextid = nextid;
    }

    public int getHasnew() {
        return hasnew;
    }

    public void setHasnew(int hasnew) {
        this.hasnew = hasnew;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    /**
     * fastjson would name this getter's property local, apart from the isLocal property of
     * getIsLocal; leaving it out writes the flag once.
     */
    @JSONField(serialize = false)
    public boolean isLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }
}
