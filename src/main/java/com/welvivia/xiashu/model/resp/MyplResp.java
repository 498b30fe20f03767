/*
 * Record whose fields are all strings. It mixes post details such as subject, posttext and star
 * with book details such as name, author, cover and lastupdate, so numbers like star need parsing.
 */
package com.welvivia.xiashu.model.resp;

public class MyplResp {

    public String id;
    public String sm_photo;
    public String hashid;
    public String star;
    public String subject;
    public String posterid;
    public String posterip;
    public String postid;//留言id
    public String posttime;
    public String posttext;
    public String reviews;
    public String lastchapterid;
    public String categoryid;
    public String intro;
    public String author;
    public String poster;
    public String ownerid;
    public String name;
    public String lastupdate;
    public String cover;
    public String deviceId;

}
