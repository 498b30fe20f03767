// Stand-in for PageIndicatorView (com.rd): the orientation of an indicator.
package com.rd.draw.data;

public enum Orientation { HORIZONTAL, VERTICAL }
