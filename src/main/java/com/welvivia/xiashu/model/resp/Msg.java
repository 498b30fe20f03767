/*
 * Single message record held in private fields behind plain getters and setters. Every field is a
 * string except time.
 */
package com.welvivia.xiashu.model.resp;

public class Msg {
    private String type;
    private String uname;
    private String name;
    private String reply;
    private String content;
    /**
     * Boxed Long, so time stays null when the value is absent, and unboxing it to long then throws
     * a NullPointerException.
     */
    private Long time;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * The accessor pair uses the UName spelling while the field is uname, so renaming either side
     * needs care.
     */
    public String getUName() {
        return uname;
    }

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    public void setUName(String uname) {
        this.uname = uname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

}
