package com.welvivia.xiashu.model.bean;

/**
 * A book's latest chapter: id (also the chapter count), name and time in seconds, all as text.
 */
public class LastBean {
    public String id;
    public String name;
    public String time;
}
