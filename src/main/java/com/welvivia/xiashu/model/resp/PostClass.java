package com.welvivia.xiashu.model.resp;

/**
 * All fields are Strings; banzhu and zongban may be empty, and numbers like reply need parsing.
 */
public class PostClass {
    /**
     * id : 1
     * banzhu :
     * zongban :
     * name : 侠书总版
     * order : 0
     * uptime : 0
     * reply : 20
     * desc : 人活着,有些事你必须知道
     * count : 135
     */

    public String id;
    public String banzhu;
    public String zongban;
    public String name;
    public String order;
    public String uptime;
    public String reply;
    public String desc;
    public String count;
}
