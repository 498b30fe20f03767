/*
 * Event object carrying targatNavigationPosition, an int set when the event is built.
 */
package com.welvivia.xiashu.event;

public class SwitchNavigationEvent {
    public int targatNavigationPosition;

    public SwitchNavigationEvent(int targatNavigationPosition) {
        this.targatNavigationPosition = targatNavigationPosition;
    }
}
