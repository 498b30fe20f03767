/*
 * Reply holding two ShujiaItemBean lists, hislist and marklist, plus markdata, listnum, insert and
 * page.
 */
package com.welvivia.xiashu.model.resp;

import java.util.List;

public class ShujiaResp {

    public List<ShujiaItemBean> hislist;
    public String markdata;
    public List<ShujiaItemBean> marklist;
    public int listnum;
    public int insert;
    public int page;


}
