/*
 * Registration reply whose UserInfo arrives under the JSON key reg.
 */
package com.welvivia.xiashu.model.resp;

import com.welvivia.xiashu.model.bean.UserInfo;

public class RegResp {

   public UserInfo reg;
}
