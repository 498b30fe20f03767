/*
 * One help entry, held as a name string and a content string.
 */
package com.welvivia.xiashu.model.resp;

public class Help {

    public String name;
    public String content;
}
