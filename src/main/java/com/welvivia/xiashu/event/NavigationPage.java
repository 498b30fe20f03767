package com.welvivia.xiashu.event;

/**
 * The main screen's bottom navigation pages.
 */
public enum NavigationPage {
    SHUJIA, SHUCHENG, PAIHANG, SHEQU, YONGHU
}
