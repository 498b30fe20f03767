/*
 * Download summary holding zip and txt counts and the list of DownRes entries.
 */
package com.welvivia.xiashu.model.resp;

import java.util.List;

public class DownList {
    public int downzipnum;
    public int downtxtnum;
    public List<DownRes> list;

}
