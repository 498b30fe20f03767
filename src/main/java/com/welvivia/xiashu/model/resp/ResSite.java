package com.welvivia.xiashu.model.resp;

/**
 * url and siteid may arrive as empty strings, as in the example.
 */
public class ResSite {
    /**
     * sitename : 网络共享
     * url :
     * name : 网络共享
     * siteid :
     */

    public String sitename;
    public String url;
    public String name;
    public String siteid;
}
