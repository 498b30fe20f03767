package com.welvivia.xiashu.model.resp;

import java.util.List;

/**
 * The server's reading history under the key history; null when absent.
 */
public class HistoryResp {

    private List<HistoryBean> history;

    public List<HistoryBean> getHistory() {
        return history;
    }

    public void setHistory(List<HistoryBean> history) {
        this.history = history;
    }
}
