/*
 * Multi-type list entity that declares two type constants, FOLD and FILE; getItemType returns 0.
 */
package com.welvivia.xiashu.ui.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FileMultipleItem implements MultiItemEntity {

    public static final int FOLD = 1;
    public static final int FILE = 2;

    @Override
    public int getItemType() {
        return 0;
    }
}
