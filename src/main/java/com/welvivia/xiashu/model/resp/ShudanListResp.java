/*
 * Page of shudan summaries, holding a listnum count and the ShudanResp list in private fields
 * behind getters and setters. getBooklist returns the stored list itself.
 */
package com.welvivia.xiashu.model.resp;

import java.util.List;

public class ShudanListResp {

    private int listnum;
    private List<ShudanResp> booklist;

    public int getListnum() {
        return listnum;
    }

    public void setListnum(int listnum) {
        this.listnum = listnum;
    }

    public List<ShudanResp> getBooklist() {
        return booklist;
    }

    public void setBooklist(List<ShudanResp> booklist) {
        this.booklist = booklist;
    }


}
