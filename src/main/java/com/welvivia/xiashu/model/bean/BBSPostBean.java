package com.welvivia.xiashu.model.bean;

/**
 * One forum thread of a board list. istop, isjing and display are "0"/"1"; posttime is seconds
 * as text. intentContent keeps the content as sent, pic and picCount the images taken out of it.
 */
public class BBSPostBean {
    public String id;
    public String tid;
    public String classId;
    public String title;
    public String name;
    public String content;
    public String intentContent;
    public String pic;
    public int picCount;
    public String poster;
    public String posterid;
    public String avatar;
    public String deviceId;
    public String visit;
    public String ding;
    public String count;
    public String posttime;
    public String istop;
    public String isjing;
    public String display;
    public int group;
}
