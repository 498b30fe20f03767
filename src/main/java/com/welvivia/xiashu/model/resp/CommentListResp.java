/*
 * Comment list metadata: the page number as text, an int list count and the pinned post. The
 * fields are private, so a JSON binder has to fill them through the setters.
 */
package com.welvivia.xiashu.model.resp;

public class CommentListResp {

    private String page;
    private CommentRespPost bbspost;//置顶 第1层(前言)
    private int listnum;

    public CommentRespPost getBbspost() {
        return bbspost;
    }

    public void setBbspost(CommentRespPost bbspost) {
        this.bbspost = bbspost;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getListnum() {
        return listnum;
    }

    public void setListnum(int listnum) {
        this.listnum = listnum;
    }


}
