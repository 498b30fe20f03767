package com.welvivia.xiashu.utils;

import java.io.File;

/**
 * The files of the book cache: BOOK_CACHE_PATH/&lt;folder&gt;/&lt;name&gt;, the folder being the book id.
 * A chapter's text is &lt;chapter id&gt;.nb.
 */
public class BookManager {
    public static final String SUFFIX_NB = ".nb";

    public static File getBookFile(String folder, String fileName) {
        return new File(Constant.BOOK_CACHE_PATH + folder + File.separator + fileName);
    }

    /**
     * Whether the chapter's text file is there (it may be empty).
     */
    public static boolean isChapterCached(String bookId, String chapterId) {
        return getBookFile(bookId, chapterId + SUFFIX_NB).exists();
    }

    /**
     * Whether the chapter's text file is a file that holds text.
     */
    public static boolean isChapterFile(String bookId, String chapterId) {
        File file = getBookFile(bookId, chapterId + SUFFIX_NB);
        return file.isFile() && file.length() > 0;
    }
}
