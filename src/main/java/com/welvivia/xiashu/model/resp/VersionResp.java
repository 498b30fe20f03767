package com.welvivia.xiashu.model.resp;

/**
 * The update check: status "1" when a newer version is out, with its notes (content), download
 * URL, version name and code, and the server's date (today).
 */
public class VersionResp {

    private String status;
    private String content;
    private String download;
    private String versionname;
    private String versioncode;
    private String today;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }
}
