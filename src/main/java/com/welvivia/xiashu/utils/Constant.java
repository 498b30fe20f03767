package com.welvivia.xiashu.utils;

import com.welvivia.xiashu.App;

import java.io.File;

public class Constant {
    /**
     * Folder of the downloaded chapter texts, one sub-folder per book id; ends with a separator.
     */
    public static final String BOOK_CACHE_PATH = App.getContext().getFilesDir().getAbsolutePath()
            + File.separator + "book_cache" + File.separator;
}
