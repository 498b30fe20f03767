package com.welvivia.xiashu.model.bean;

import java.util.List;

/**
 * One reply in a post; posttime is seconds and floor the floor number, as text. A posterid of "0"
 * is a guest, which is also what a reply built without a stored user shows. pics is filled from the
 * image links in content.
 */
public class PostCommentBean {
    public String id;
    public String tid;
    public String classId;
    public String posterid = "0";
    public String poster = "游客";
    public String avatar = "";
    public String deviceId;
    public String content;
    public String posttime;
    public String fromto;
    public String floor;
    public String ding = "0";
    public String dingok;
    public int group;
    public List<PostPicInfo> pics;
}
