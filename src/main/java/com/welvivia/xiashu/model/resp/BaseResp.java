/*
 * Generic reply that carries a string status code and a message text.
 */
package com.welvivia.xiashu.model.resp;

public class BaseResp {
    public String status;
    /**
     * status : 99
     * msg : 此用户不存在
     */

    public String msg;
}
