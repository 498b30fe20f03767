/*
 * Response wrapper that pairs a BBSPost with integer status and success codes.
 */
package com.welvivia.xiashu.model.resp;

public class BBSPostResp {

    public int status;
    public BBSPost bbspost;
    public int success;
}
