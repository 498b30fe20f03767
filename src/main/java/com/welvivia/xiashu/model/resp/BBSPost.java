/*
 * Forum thread payload with replies, title, opening post and board. The board's JSON key "class"
 * is reserved in Java, so it binds to the field classs.
 */
package com.welvivia.xiashu.model.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.welvivia.xiashu.model.bean.PostCommentBean;

import java.util.List;

public class BBSPost {
    public List<PostCommentBean> bbsreplies;//回复列表
    public String pagetitle;
    public PostInfo postinfo;
    @JSONField(name = "class")
    public PostClass classs;
    public String tid;

    public int group = 0;
}
