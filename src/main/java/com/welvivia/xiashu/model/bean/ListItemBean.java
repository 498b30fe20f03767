package com.welvivia.xiashu.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One book entry of a list; as a row of the book city list the item type picks its layout: 1 grid
 * book, 2 list book, 3 section title (partTitle, partExtra), 4 spacer.
 */
public class ListItemBean implements MultiItemEntity {
    public NovelBean novel;
    public AuthorBean author;
    public LastBean last;
    public CategoryBean category;
    public String partTitle;
    public String partExtra;
    private int itemType;

    public ListItemBean() {
    }

    public ListItemBean(int itemType) {
        this.itemType = itemType;
    }

    public ListItemBean(int itemType, String partTitle, String partExtra) {
        this.itemType = itemType;
        this.partTitle = partTitle;
        this.partExtra = partExtra;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The second value is not kept: the adapter sizes each row by its item type alone.
     */
    public void setItemType(int itemType, int spanSize) {
        this.itemType = itemType;
    }

    public static class CategoryBean {
        public String name;
    }
}
