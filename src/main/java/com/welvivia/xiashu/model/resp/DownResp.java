/*
 * Download page payload that pairs the DownList summary with a cover item.
 */
package com.welvivia.xiashu.model.resp;

import com.welvivia.xiashu.model.bean.ListItemBean;

public class DownResp {

    public DownList downlist;
    public ListItemBean cover;
}
