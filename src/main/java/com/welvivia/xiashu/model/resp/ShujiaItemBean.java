/*
 * Extends ListItemBean with fields such as nexturl, nextid, readed and hisnum. lastupdate starts
 * as "", while sign starts as null.
 */
package com.welvivia.xiashu.model.resp;

import com.welvivia.xiashu.model.bean.ListItemBean;

public class ShujiaItemBean extends ListItemBean {

    public String lastupdate = "";
    public String nexturl;
    public int hasnew;
    public int nextid;
    public int readed;
    public long lastReadTime;
    public int hisnum;
    public String sign;


}
