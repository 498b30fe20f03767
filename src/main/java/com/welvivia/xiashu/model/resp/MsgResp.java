/*
 * Message list reply holding the Msg entries, an int count and a lastupdate string.
 */
package com.welvivia.xiashu.model.resp;

import java.util.List;

public class MsgResp {

    /**
     * lastupdate : 1524788264
     * num : 12
     */

    public String lastupdate;
    public int num;
    public List<Msg> msg;
}
