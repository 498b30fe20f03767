/*
 * Book detail page payload: one cover ListItemBean, lists of LastBean, NovelBean, ReviewBean and
 * ListItemBean entries, and a lasttime string.
 */
package com.welvivia.xiashu.model.pagebean;

import com.welvivia.xiashu.model.bean.LastBean;
import com.welvivia.xiashu.model.bean.ListItemBean;
import com.welvivia.xiashu.model.bean.NovelBean;
import com.welvivia.xiashu.model.bean.ReviewBean;

import java.util.List;

public class BookDetailBean {
    public ListItemBean cover;
    public List<LastBean> lastlist;
    public List<NovelBean> randlist;
    public List<ReviewBean> reviewslist;
    public List<ListItemBean> authorlist;
    public String lasttime;
}
