package com.welvivia.xiashu.model.bean;

/**
 * One forum board; id is the board's id (as PostListActivity takes it), uptime is seconds as text.
 */
public class BBSListBean {
    public String id;
    public String name;
    public String desc;
    public String count;
    public String banzhuname;
    public String uptime;
}
