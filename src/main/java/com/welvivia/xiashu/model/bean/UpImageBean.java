package com.welvivia.xiashu.model.bean;

/**
 * One tile of the picture picker: a picture being uploaded (its file, upload progress from 0 to 1,
 * and the URL once uploaded or the error flag) or the add button.
 */
public class UpImageBean {

    public enum ViewType {
        IMAGE, ADDBTN
    }

    private ViewType viewType;
    private String filePath;
    private String url;
    private double progress;
    private boolean error;

    public UpImageBean(String filePath) {
        this.viewType = ViewType.IMAGE;
        this.filePath = filePath;
    }

    public UpImageBean(ViewType viewType) {
        this.viewType = viewType;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
