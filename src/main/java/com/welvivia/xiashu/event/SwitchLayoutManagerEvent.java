/*
 * Event object carrying one LayoutManagerType, linear or grid, given at construction.
 */
package com.welvivia.xiashu.event;

public class SwitchLayoutManagerEvent {
    public LayoutManagerType type;

    public SwitchLayoutManagerEvent(LayoutManagerType type) {
        this.type = type;
    }
}
