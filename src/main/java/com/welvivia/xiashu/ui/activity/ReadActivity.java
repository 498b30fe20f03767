package com.welvivia.xiashu.ui.activity;

import com.welvivia.xiashu.ui.base.BaseActivity;

/**
 * The reader, started with the extras bookId, chapterIdx, bookName, bookCover, bookAuthor,
 * lastTime and clicktime. Placeholder so that its starters build: the reader's screen is written
 * separately and replaces this file.
 */
public class ReadActivity extends BaseActivity {
}
