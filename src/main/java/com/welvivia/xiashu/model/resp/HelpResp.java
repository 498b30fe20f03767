/*
 * Help list reply holding the Help entries and a lastupdate string.
 */
package com.welvivia.xiashu.model.resp;

import java.util.List;

public class HelpResp {

    public String lastupdate;
    public List<Help> help;
}
