/*
 * Carries name, size, status and type query values; the no-argument constructor leaves the
 * defaults "nan", "0", "0" and "allvisit".
 */
package com.welvivia.xiashu.model.resp;

public class ShukuReq {

    public String name = "nan";
    public String size = "0";
    public String status = "0";
    public String type = "allvisit";

    public ShukuReq() {

    }

    public ShukuReq(String name, String size, String status, String type) {
        this.name = name;
        this.size = size;
        this.status = status;
        this.type = type;
    }
}
