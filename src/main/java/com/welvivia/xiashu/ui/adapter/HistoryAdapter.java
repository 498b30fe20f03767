/*
 * Shows reading-history records, one view_item_history row per BookRecordBean. Local books get a
 * fixed TXT icon and label, while remote books load their cover through GlideLoadUtils and show
 * their intro. All rows show the title and the getHasnew value, and report clicks on the content
 * and delete views to the adapter's listeners.
 */
package com.welvivia.xiashu.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.BookRecordBean;
import com.welvivia.xiashu.utils.GlideLoadUtils;

import java.util.List;

/**
 * 历史记录
 */
public class HistoryAdapter extends BaseQuickAdapter<BookRecordBean, BaseViewHolder> {

    Context context;

    public HistoryAdapter(List<BookRecordBean> data, Context context) {
        super(R.layout.view_item_history, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookRecordBean item) {

        if (item.getIsLocal()) {
            // A remote cover still loading into this recycled row would cover the icon later.
            Glide.with(context).clear((ImageView) helper.getView(R.id.bookPic));
            helper.setImageResource(R.id.bookPic, R.mipmap.txt);
            helper.setText(R.id.bookDesc, "TXT本地阅读");
        } else {
            GlideLoadUtils.getInstance().glideLoad(context, item.getBookCover(), helper.getView(R.id.bookPic), App.glide_options_book);
            helper.setText(R.id.bookDesc, item.getBookIntro());
        }
        helper.setText(R.id.bookName, item.getBookTitle());
        // Converted to a String so the value is shown as text; an int passed straight to setText
        // would be read as a string resource id.
        helper.setText(R.id.bookWeidu, String.valueOf(item.getHasnew()));
        // The content view reports both long and short clicks; the delete view reports only short
        // clicks.
        helper.addOnLongClickListener(R.id.content);
        helper.addOnClickListener(R.id.content);
        helper.addOnClickListener(R.id.del);
    }
}
