// Stand-in for FlycoTabLayout (com.flyco.tablayout): one tab of a CommonTabLayout, shown by its title.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();
}
