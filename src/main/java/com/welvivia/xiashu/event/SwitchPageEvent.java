/*
 * Event object pairing a NavigationPage with an int currentPosition, both set by the constructor.
 */
package com.welvivia.xiashu.event;

public class SwitchPageEvent {
    public NavigationPage page;
    public int currentPosition;

    public SwitchPageEvent(NavigationPage page, int currentPosition) {
        this.page = page;
        this.currentPosition = currentPosition;
    }
}
