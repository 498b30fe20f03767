// Stand-in for the image-preview library (com.previewlibrary): one picture shown in the preview.
package com.previewlibrary.enitity;

public interface IThumbViewInfo {
    String getUrl();
}
