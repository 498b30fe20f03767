package com.welvivia.xiashu.model.bean;

import java.util.List;

/**
 * The book city page: its sections by key; the nan*, nv* and nannv* lists are the boys', girls'
 * and shared versions of one section.
 */
public class ShuchengNanBean {
    public List<ListItemBean> nantop;
    public List<ListItemBean> nvtop;
    public List<ListItemBean> nannvtop;
    public List<ListItemBean> nanren;
    public List<ListItemBean> nvren;
    public List<ListItemBean> nannvren;
    public List<ListItemBean> dayvisit;
    public List<ListItemBean> posthot;
    public List<ListItemBean> type1;
    public List<ListItemBean> type2;
    public List<ListItemBean> type3;
    public List<ListItemBean> xihuan;
}
