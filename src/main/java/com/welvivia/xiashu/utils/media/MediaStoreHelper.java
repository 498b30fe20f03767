package com.welvivia.xiashu.utils.media;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds files through the media store.
 */
public class MediaStoreHelper {

    public interface MediaResultCallback {
        void onResultCallback(List<File> files);
    }

    /**
     * Looks up every .txt file the media store knows of, off the main thread, and hands the ones
     * that exist to the callback on the main thread.
     */
    public static void getAllBookFile(FragmentActivity activity, MediaResultCallback callback) {
        new Thread(() -> {
            List<File> files = new ArrayList<>();
            Uri uri = MediaStore.Files.getContentUri("external");
            String[] projection = {MediaStore.Files.FileColumns.DATA};
            String selection = MediaStore.Files.FileColumns.DATA + " LIKE ?";
            try (Cursor cursor = activity.getContentResolver().query(uri, projection, selection, new String[]{"%.txt"},
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    File file = new File(cursor.getString(0));
                    if (file.isFile()) {
                        files.add(file);
                    }
                }
            }
            activity.runOnUiThread(() -> callback.onResultCallback(files));
        }).start();
    }
}
