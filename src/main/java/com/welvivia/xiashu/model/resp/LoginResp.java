/*
 * Login reply whose UserInfo arrives under the JSON key login.
 */
package com.welvivia.xiashu.model.resp;

import com.welvivia.xiashu.model.bean.UserInfo;

public class LoginResp {
    public UserInfo login;
}
