package com.welvivia.xiashu.event;

/**
 * EventBus message: an action name, and for list actions the position it applies to.
 */
public class BaseEvent {
    private int what;
    private String action;

    public BaseEvent(String action) {
        this.action = action;
    }

    public BaseEvent(int what, String action) {
        this.what = what;
        this.action = action;
    }

    public int getWhat() {
        return what;
    }

    public String getAction() {
        return action;
    }
}
