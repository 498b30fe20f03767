/*
 * Plain data holder with a single public String field, name.
 */
package com.welvivia.xiashu.model.bean;

public class AuthorBean {
    public String name;
}
