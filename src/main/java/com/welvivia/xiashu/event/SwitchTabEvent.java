/*
 * Event object with the same fields as SwitchPageEvent: a NavigationPage and an int
 * currentPosition.
 */
package com.welvivia.xiashu.event;

public class SwitchTabEvent {
    public NavigationPage page;
    public int currentPosition;

    public SwitchTabEvent(NavigationPage page, int currentPosition) {
        this.page = page;
        this.currentPosition = currentPosition;
    }
}
