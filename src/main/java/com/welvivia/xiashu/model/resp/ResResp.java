/*
 * Site list reply holding an integer status, an info text and the ResSite entries.
 */
package com.welvivia.xiashu.model.resp;

import java.util.List;

public class ResResp {

    public int status;
    public String info;
    public List<ResSite> data;
}
