package com.welvivia.xiashu.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welvivia.xiashu.ui.adapter.FileMultipleItem;
import com.welvivia.xiashu.utils.FileUtils;
import com.welvivia.xiashu.utils.StringUtils;

import java.io.File;

/**
 * A folder (item type 1, with its entry count) or a file (type 2, with its size, modification
 * time and whether it is already on the shelf) of the local book import list.
 */
public class FileSystemBean implements MultiItemEntity {
    public File file;
    public boolean imported;
    public String fname;
    public String count;
    public String fileSize;
    public String uptime;

    public FileSystemBean(File file, boolean imported) {
        this.file = file;
        this.imported = imported;
        fname = file.getName();
        if (file.isDirectory()) {
            String[] names = file.list();
            count = (names == null ? 0 : names.length) + "项";
        } else {
            fileSize = FileUtils.getFormatSize(file.length());
            uptime = StringUtils.dateConvert(file.lastModified() / 1000, "yyyy-MM-dd HH:mm");
        }
    }

    @Override
    public int getItemType() {
        return file.isDirectory() ? FileMultipleItem.FOLD : FileMultipleItem.FILE;
    }
}
