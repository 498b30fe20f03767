package com.welvivia.xiashu.model.bean;

/**
 * One comment on a book; posttime is seconds as text, plfool the floor number. A posterid of "0"
 * is a guest, which is also what a comment built without a stored user shows.
 */
public class ReviewBean {
    public String postid;
    public String posterid = "0";
    public String poster = "游客";
    public String avatar = "";
    public String deviceId;
    public String posttext;
    public String posttime;
    public String ding = "0";
    public String dingok;
    public int plfool;
}
