/*
 * Describes a ranking tab with an int id and count and a long time.
 */
package com.welvivia.xiashu.model.resp;

public class Toptab {

    public String sitename;
    public String type;
    public long time;
    public String name;
    public  int id;
    public int num;
}
