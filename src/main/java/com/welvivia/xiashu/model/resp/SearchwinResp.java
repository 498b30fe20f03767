package com.welvivia.xiashu.model.resp;

/**
 * All four fields are Strings, time included.
 */
public class SearchwinResp {

    public String time;
    public String sign;
    public String id;
    public String name;
}
