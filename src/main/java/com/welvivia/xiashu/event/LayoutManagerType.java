/*
 * Names the two layout kinds, linear or grid, that SwitchLayoutManagerEvent carries.
 */
package com.welvivia.xiashu.event;

public enum LayoutManagerType {
    LINEAR_LAYOUT, GRID_LAYOUT
}
