package com.welvivia.xiashu.model.resp;

public class DownRes {

    /**
     * id : 19411
     * novelid : 19407
     * oid : 9224
     * nid : 159668
     * lastupdate : 1495087200
     * siteid : 11117
     * lastid : 68
     * url_dir : wanjiedao
     * fromid :
     * display : 1
     * zipsize : 5045KB
     * txtsize : 3882KB
     * isdown : 0
     * sizetime : 1495104698
     * del : 0
     * sitename : 网络共享
     * sitedesc : 网络共享
     * sitestyle : 0
     */

    public String id;
    /**
     * Every field is a String, ids included, so parse ids before comparing them numerically.
     */
    public String novelid;
    public String oid;
    public String nid;
    public String lastupdate;
    public String siteid;
    public String lastid;
    public String url_dir;
    public String fromid;
    public String display;
    /**
     * Sizes keep their unit suffix, e.g. "5045KB", so strip it before parsing as a number.
     */
    public String zipsize;
    public String txtsize;
    public String zipdownurl;
    public String txtdownurl;
    public String isdown;
    public String sizetime;
    public String del;
    public String sitename;
    public String sitedesc;
    public String sitestyle;
}
