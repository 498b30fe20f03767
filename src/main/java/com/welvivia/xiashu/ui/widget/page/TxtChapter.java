package com.welvivia.xiashu.ui.widget.page;

/**
 * A chapter in the reader's list: id is "&lt;bookId&gt;_&lt;chapter number&gt;" (also the name of its
 * text file), chapterPos its index in the list.
 */
public class TxtChapter {
    public String id;
    public String bookId;
    public String title;
    public String siteid;
    public int chapterPos;
}
