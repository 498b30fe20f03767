/*
 * Unpacks a ZIP archive into a folder with java.util.zip. Each entry's resolved path is checked
 * against the canonical destination before anything is written, and file entries are copied
 * through an 8 KB buffer.
 */
package com.welvivia.xiashu.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks ZIP files.
 */
public class CompressUtil {

    /**
     * Unpacks every entry of zip under destDir, keeping the folders of the archive; an entry that
     * would land outside destDir is skipped. Errors are logged.
     */
    public static void unzip(File zip, String destDir) {
        try (ZipFile zipFile = new ZipFile(zip)) {
            // The destination is made canonical so the prefix check below compares resolved paths,
            // with ".." parts and symbolic links already worked out.
            File dest = new File(destDir).getCanonicalFile();
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName()).getCanonicalFile();
                // The separator is appended so a sibling folder does not pass. For dest /a/book,
                // the path /a/book2/x fails the check, and an entry named "../x" resolves to /a/x
                // and is skipped.
                if (!out.getPath().startsWith(dest.getPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // The parent folders are created here because an archive can list a file without a
                // separate entry for its folder.
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            // Any IOException ends the whole extraction, and the files already written stay on
            // disk.
            LogUtil.e("CompressUtil", "unzip " + zip + ": " + e);
        }
    }
}
