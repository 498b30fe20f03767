package com.welvivia.xiashu.model.bean;

/**
 * A book of a book list as sent when the list is saved: its id and the list owner's comment.
 */
public class ShudanNovelReq {
    public String id;
    public String comment;

    public ShudanNovelReq(String id, String comment) {
        this.id = id;
        this.comment = comment;
    }
}
