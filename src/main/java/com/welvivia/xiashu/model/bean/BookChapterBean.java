package com.welvivia.xiashu.model.bean;

/**
 * A chapter of a book as kept locally: _id is "<bookId>_<chapter number>", chapterId the
 * chapter number; lastTime is the book's update time in seconds, isCached whether its text is on disk.
 */
public class BookChapterBean {
    private String _id;
    private int chapterId;
    private String title;
    private String bookId;
    private long lastTime;
    private String siteid;
    private boolean isCached;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public boolean getIsCached() {
        return isCached;
    }

    public void setIsCached(boolean isCached) {
        this.isCached = isCached;
    }
}
