/*
 * Measures, formats, deletes and copies files and folders with java.io. Folders are handled
 * recursively, and a count from getFolderSize can be passed straight to getFormatSize.
 */
package com.welvivia.xiashu.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {

    /**
     * Bytes held by a file or, recursively, a folder; 0 when it doesn't exist.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the folder cannot be read, so such a folder counts as 0
        // bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * A byte count as text: "0K" up to 1 KB, else KB, MB or GB with two decimals.
     */
    public static String getFormatSize(double size) {
        // For example, 1536 bytes gives 1.5 KB and "1.50KB", and 1023 bytes gives "0K". Locale.US
        // keeps the decimal point a dot.
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", gb);
    }

    /**
     * Empties the app's internal and external cache folders.
     */
    public static void clearAllCache(Context context) {
        // getExternalCacheDir can return null when external storage is not available, and
        // deleteContents returns at once for null.
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // A child is emptied before it is deleted because File.delete only removes an empty
        // folder. The folder passed in is kept, and failed deletes are ignored.
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }

    public static void copy(File src, File dst) throws IOException {
        // dst is created or overwritten. An exception propagates to the caller, and
        // try-with-resources closes both streams either way.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
