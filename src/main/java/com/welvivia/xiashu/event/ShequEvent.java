/*
 * Event object holding a single int, what, fixed by its constructor.
 */
package com.welvivia.xiashu.event;

public class ShequEvent {
    public int what;

    public ShequEvent(int what) {
        this.what = what;
    }
}
