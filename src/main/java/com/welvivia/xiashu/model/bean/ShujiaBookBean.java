/*
 * Holds one shelf book as public fields with accessors. BookRepository maps every field except
 * bookChapterList to a coll_book column, writing isLocal as 1 or 0 and keeping the item type as it
 * is. When reading, it builds a fresh bean for each row. As a MultiItemEntity, its item type picks
 * the layout of the shelf row.
 */
package com.welvivia.xiashu.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A book on the local shelf. _id is the book id (for an imported file, the MD5 of its path);
 * lastUpdate is seconds as text, lastReadTime seconds; readed is the chapter read last. The item
 * type is the shelf layout: 1 grid (until set otherwise), 2 list.
 */
public class ShujiaBookBean implements MultiItemEntity {
    /**
     * Primary key of coll_book. Saving a bean whose _id is already stored replaces that row, and
     * getCollBook finds the book by this value.
     */
    public String _id;
    public String title;
    public String author;
    public String shortIntro;
    public String cover;
    public String lastChapter;
    public String lastChapterId;
    public String lastUpdate;
    /**
     * Shelf lists sort on this, largest first, so the book read most recently heads getCollBooks.
     */
    public long lastReadTime;
    public int readed;
    public int hasnew;
    public String nexturl;
    /**
     * Written as 1 or 0; getNetCollBooks keeps only the rows written with false.
     */
    public boolean isLocal;
    /**
     * Not written to coll_book, so a bean read back from the store has this null; chapters are
     * kept in the book_chapter table.
     */
    public List<BookChapterBean> bookChapterList;
    /**
     * Starts at 1. queryCollBooks overwrites it with the stored item_type, so a saved layout of 2
     * comes back as 2.
     */
    private int itemType = 1;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public String getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(String lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public int getHasnew() {
        return hasnew;
    }

    public void setHasnew(int hasnew) {
        this.hasnew = hasnew;
    }

    public String getNexturl() {
        return nexturl;
    }

    public void setNexturl(String nexturl) {
        this.nexturl = nexturl;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
