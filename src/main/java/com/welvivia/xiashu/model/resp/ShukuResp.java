/*
 * Holds a list response: an item count, a page string and a Tophot page.
 */
package com.welvivia.xiashu.model.resp;

public class ShukuResp {

    public int listnum;
    public String page;
    public Tophot tophot;

}
