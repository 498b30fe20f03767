package com.welvivia.xiashu.model.bean;

/**
 * One row of a book's chapter list: oid is the chapter number as text.
 */
public class ChapterBean {
    public String oid;
    public String name;
    public boolean isCached;

    public ChapterBean() {
    }

    public ChapterBean(String oid, String name, boolean isCached) {
        this.oid = oid;
        this.name = name;
        this.isCached = isCached;
    }
}
