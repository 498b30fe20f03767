/*
 * Holds one page of ListItemBean entries with page size, page number, total count and a next-page
 * Page.
 */
package com.welvivia.xiashu.model.resp;

import com.welvivia.xiashu.model.bean.ListItemBean;

import java.util.List;

public class Tophot {

    public int pagesize;

    public int pagenum;

    public int totalnum;

    public Page pagenext;

    public List<ListItemBean> list;


}
