/*
 * Four constants naming the page modes SIMULATION, COVER, SCROLL and NONE.
 */
package com.welvivia.xiashu.ui.widget.page;

public enum PageMode {
    SIMULATION, COVER, SCROLL, NONE
}
