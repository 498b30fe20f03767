package com.welvivia.xiashu.model.bean;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One picture of a post, for the list and the full-screen preview.
 */
public class PostPicInfo implements IThumbViewInfo {
    private String url;

    public PostPicInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
