// Stand-in for the image-preview library (com.previewlibrary): how the preview screen has a picture loaded into its view.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

public interface IZoomMediaLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
