/*
 * Filter option held as a name string paired with a key string.
 */
package com.welvivia.xiashu.model.resp;

public class FilterItem{
    public String name;
    public String key;
}
