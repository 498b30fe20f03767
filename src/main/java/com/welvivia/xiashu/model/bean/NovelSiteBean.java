package com.welvivia.xiashu.model.bean;

/**
 * A ranking site: its name, key for the ranking requests, icon drawable and description.
 */
public class NovelSiteBean {
    public String name;
    public String sitekey;
    public int icon;
    public String desc;
}
