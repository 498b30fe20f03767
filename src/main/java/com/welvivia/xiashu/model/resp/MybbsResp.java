/*
 * Forum post record in which every field, including counts such as visit, count and floors, is
 * typed as String, so numeric use needs parsing first.
 */
package com.welvivia.xiashu.model.resp;

import com.alibaba.fastjson.annotation.JSONField;

public class MybbsResp {

    public String id;//回复id
    public String tid;//主题id
    public String tidtitle;//主题标题
    public String poster;
    public String posterid;
    public String posterip;
    public String posttime;
    public String edittime;//最后编辑时间
    public String title;
    public String visit;//访问数
    public String replyid;
    public String replyer;
    public String replytime;
    public String face;
    public String isjing;//是否精华
    public String avatar;//头像？
    public String count;
    public String floors;
    public String floor;//楼层
    public String istop;//置顶

    public String fromto;
    public String deviceId;
    public String display;
    /**
     * The annotation still applies to classs across the blank line, binding it to the JSON key
     * "class", which Java reserves.
     */
    @JSONField(name = "class")

    public String classs;
    public String content;
}
