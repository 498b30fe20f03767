/*
 * Holds one novel entry of a ranking list, with every field kept as a string, including hit count,
 * latest chapter, update info and category.
 */
package com.welvivia.xiashu.model.resp;

/**
 * 排行榜对应的小说
 */
public class TopListArticle {
    public String id;

    public String hit;

    public String name;

    public String author;

    public String authorurl;

    public String cover;

    public String isover;

    public String mubiaoid;

    public String lastname;

    public String chaptersign;

    public String lastupdate;

    public String lasturl;

    public String intro;

    public String sortname;

    public String categoryid;
}
