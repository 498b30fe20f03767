/*
 * Holds a server response made of a single list, bbsreplies, of PostCommentBean replies; the list
 * is null until it is set.
 */
package com.welvivia.xiashu.model.resp;

import com.welvivia.xiashu.model.bean.PostCommentBean;

import java.util.List;

public class CommentRespPost {

    private List<PostCommentBean> bbsreplies;//回复列表

    public List<PostCommentBean> getBbsreplies() {
        return bbsreplies;
    }

    public void setBbsreplies(List<PostCommentBean> bbsreplies) {
        this.bbsreplies = bbsreplies;
    }
}
