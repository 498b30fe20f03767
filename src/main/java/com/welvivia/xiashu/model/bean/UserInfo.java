package com.welvivia.xiashu.model.bean;

/**
 * The signed-in user as the server sends it on login, register and info requests; kept whole in
 * the preferences under "userinfo". id and exp are numbers as text; status "1" means the request
 * succeeded, else msg tells why.
 */
public class UserInfo {
    public String id;
    public String name;
    public String nickname;
    public String avatar;
    public String sex;
    public String qq;
    public String email;
    public String tel;
    public String exp;
    public String status;
    public String msg;
}
