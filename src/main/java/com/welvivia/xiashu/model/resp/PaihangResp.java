/*
 * Paged reply holding a TopList, with page and listnum kept as strings.
 */
package com.welvivia.xiashu.model.resp;

public class PaihangResp {
    public TopList toplist;
    public String page;
    public String listnum;
}
