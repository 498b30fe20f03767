package com.welvivia.xiashu.model.resp;

import com.alibaba.fastjson.annotation.JSONField;

public class Page {
    /**
     * status : 0
     * sizelevel : 1
     * page : 1
     * sort : view
     * class : qb
     */

    public int status;
    public int sizelevel;
    public int page;
    public String sort;
    /**
     * Maps the JSON key "class", a Java keyword, onto classs; example value qb.
     */
    @JSONField(name = "class")
    public String classs;
}
