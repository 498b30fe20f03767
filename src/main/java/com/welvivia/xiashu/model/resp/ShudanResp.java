/*
 * One shudan summary as a list entry: id, title, intro, cover, creation time and counters, all
 * private strings behind plain getters and setters. Unlike ShudanDetailResp, the counters stay
 * strings, and getCreate_time returns the field unchanged even when it is null or empty.
 */
package com.welvivia.xiashu.model.resp;

public class ShudanResp {

    private String id;
    private String title;
    private String intro;
    /**
     * num_novel, num_vote, num_visit and num_mark all hold text, so a missing or non-numeric value
     * must be handled before Integer.parseInt.
     */
    private String num_novel;
    private String cover;
    private String num_vote;
    /**
     * num_visit has no counterpart in ShudanDetailResp, which uses num_allvisit instead.
     */
    private String num_visit;
    private String create_time;
    private String num_mark;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getNum_novel() {
        return num_novel;
    }

    public void setNum_novel(String num_novel) {
        this.num_novel = num_novel;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getNum_vote() {
        return num_vote;
    }

    public void setNum_vote(String num_vote) {
        this.num_vote = num_vote;
    }

    public String getNum_visit() {
        return num_visit;
    }

    public void setNum_visit(String num_visit) {
        this.num_visit = num_visit;
    }

    public String getNum_mark() {
        return num_mark;
    }

    public void setNum_mark(String num_mark) {
        this.num_mark = num_mark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

}
