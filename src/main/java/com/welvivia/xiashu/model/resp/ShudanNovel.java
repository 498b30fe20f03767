package com.welvivia.xiashu.model.resp;

/**
 * A book in a book list; lastupdate is seconds as text. comment is the list owner's note on the
 * book and starts empty, so it is never null unless the JSON sets null.
 */
public class ShudanNovel {

    private String id;
    private String title;
    private String author;
    private String cover;
    private String intro;
    private String comment = "";
    private String lastchapter;
    private String lastupdate;
    private String marknum;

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLastchapter() {
        return lastchapter;
    }

    public void setLastchapter(String lastchapter) {
        this.lastchapter = lastchapter;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public String getMarknum() {
        return marknum;
    }

    public void setMarknum(String marknum) {
        this.marknum = marknum;
    }
}
