package com.welvivia.xiashu.model.bean;

/**
 * A book as the server sends it; numbers and times arrive as decimal text.
 */
public class NovelBean {
    public String id;
    public String name;
    public String cover;
    public String intro;
    /**
     * "0" while the book is still being written.
     */
    public String isover;
    public String marknum;
    public String reviews;
    public String lastupdate;
}
