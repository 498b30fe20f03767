/*
 * Holds one ranking list's metadata as strings plus its TopListArticle entries.
 */
package com.welvivia.xiashu.model.resp;

import java.util.List;

public class TopList {
    public String name; //排行榜名称
    public String id;
    public String time;
    public String num;
    public String type;
    public String sitename;

    public List<TopListArticle> article;
}
