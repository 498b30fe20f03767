/*
 * Opening post of a thread, with nearly all fields typed as strings. The JSON key "class" binds to
 * classs because class is reserved in Java.
 */
package com.welvivia.xiashu.model.resp;

import com.alibaba.fastjson.annotation.JSONField;

public class PostInfo {

    public String istop;
    public String isjing;
    public String floors;
    public String floor;
    public String replyid;
    public String replyer;
    public String title;
    public String edittime;
    public String poster;
    public String posterid;
    public String posterip;
    public String ding;
    public String posttime;
    public String content;
    public String face;
    public String visit;
    public String replytime;
    public String count;
    public String tid;
    public String avatar;
    public String display;
    @JSONField(name = "class")
    public String classs;
    public String id;
    public String fromto;
    public String deviceId;

    /**
     * group is the only int field and starts at 0 until it is set.
     */
    public int group;
}
