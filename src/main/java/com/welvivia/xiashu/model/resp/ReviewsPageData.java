/*
 * One page of ReviewBean items, with the page number as text and an int listnum.
 */
package com.welvivia.xiashu.model.resp;

import com.welvivia.xiashu.model.bean.ReviewBean;

import java.util.List;

public class ReviewsPageData {

    /**
     * reviewslist : []
     * page : 1
     * listnum : 0
     */

    public String page;
    public int listnum;
    public List<ReviewBean> reviewslist;
}
