/*
 * Wraps one fixed title as a tab entry for the tab layout library.
 */
package com.welvivia.xiashu.model.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabData implements CustomTabEntity {
    private String title;

    public TabData(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
