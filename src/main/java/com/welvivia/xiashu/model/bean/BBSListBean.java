package com.welvivia.xiashu.model.bean;

/**
 * One forum board; uptime is seconds as text.
 */
public class BBSListBean {
    public String name;
    public String desc;
    public String count;
    public String banzhuname;
    public String uptime;
}
