/*
 * Binds a mixed list of folder and file entries into a RecyclerView, choosing the row layout from
 * each item's view type. Folder rows show a name and count; file rows show name, size, update time
 * and an imported marker. Every row's root view reports clicks to the adapter's child-click
 * listener.
 */
package com.welvivia.xiashu.ui.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.FileSystemBean;

import java.util.List;

/**
 * 文件/文件夹
 */

public class FileSystemAdapter extends BaseMultiItemQuickAdapter<FileSystemBean, BaseViewHolder> {
    /**
     * Takes a raw List whose elements must be FileSystemBean entries of type FOLD or FILE, the
     * only two types given layouts here.
     */
    public FileSystemAdapter(List data) {
        super(data);
        addItemType(FileMultipleItem.FOLD, R.layout.view_item_folder);
        addItemType(FileMultipleItem.FILE, R.layout.view_item_file);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileSystemBean item) {
        switch (helper.getItemViewType()) {
            case FileMultipleItem.FOLD://文件夹
                helper.setText(R.id.name, item.fname);
                helper.setText(R.id.count, item.count);
                break;
            case FileMultipleItem.FILE:
                helper.setText(R.id.name, item.fname);
                helper.setText(R.id.size, item.fileSize);
                helper.setText(R.id.uptime, item.uptime);
                // Setting an empty string, rather than hiding the view, clears a marker left by a
                // recycled row.
                helper.setText(R.id.imported, item.imported ? "已导入" : "");
                break;
        }
        helper.addOnClickListener(R.id.root);
    }
}
