package com.welvivia.xiashu.model.bean;

import java.util.List;

/**
 * A page of threads, under xllastlist or list; group is the reader's forum rank.
 */
public class PostListBean {
    public int group;
    public List<BBSPostBean> xllastlist;
    public List<BBSPostBean> list;
}
