// Stand-in for the image-preview library (com.previewlibrary): one page of the preview, a full-screen
// picture shown through the loader given to ZoomMediaLoader.
package com.previewlibrary.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;

public class BasePhotoFragment extends Fragment {

    private static final String KEY_URL = "url";

    public static BasePhotoFragment newInstance(String url) {
        BasePhotoFragment fragment = new BasePhotoFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public IThumbViewInfo getBeanViewInfo() {
        String url = requireArguments().getString(KEY_URL);
        return () -> url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is a plain ImageView with no pinch zoom, unlike the library's page, which lets the
        // picture be zoomed.
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (ZoomMediaLoader.getInstance().getLoader() != null) {
            ZoomMediaLoader.getInstance().getLoader().displayImage(inflater.getContext(), getBeanViewInfo().getUrl(), imageView);
        }
        return imageView;
    }
}
