/*
 * Renders a mixed page of ListItemBean entries, where the item type picks one of four layouts: 1 a
 * grid book, 2 a list book, 3 a section title, 4 a divider. When the adapter is attached to a
 * grid, it installs a span lookup so that grid books share a row and the other types take a full
 * row. convert fills only the views that the chosen layout has. Section titles expose a "more"
 * view, whose clicks reach the host through the child-click listener.
 */
package com.welvivia.xiashu.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.ListItemBean;

import java.util.List;

public class ShuchengPageAdapter extends BaseMultiItemQuickAdapter<ListItemBean,BaseViewHolder> {

    Context context;
    public ShuchengPageAdapter(Context context,List data) {
        super(data);
        this.context = context;

        // The ids registered here must match the item types the entries report, because convert
        // switches on the same numbers.
        this.addItemType(1,R.layout.view_item_book_grid);
        this.addItemType(2,R.layout.view_item_book_list);
        this.addItemType(3,R.layout.view_shucheng_parttitle);
        this.addItemType(4,R.layout.view_shucheng_spliter);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the lookup; under a linear manager every row is full width
        // anyway.
        if(manager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Type 1 takes 2 spans and every other type takes 6. On a 6-span grid this
                    // puts three grid books in each row and gives titles, list books and dividers
                    // a whole row.
                    return getItemViewType(position) == 1 ? 2 : 6;
                }
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ListItemBean item) {
        int type = helper.getItemViewType();
        switch (type){
            case 1 :
                helper.setText(R.id.bookName,item.novel.name);
                helper.setText(R.id.bookAuthor,item.author.name);
                Glide.with(context)
                        .load(item.novel.cover)
                        .apply(App.glide_options_book)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into((ImageView) helper.getView(R.id.bookPic));
                break;
            case 2 :
                helper.setText(R.id.bookName,item.novel.name);
                helper.setText(R.id.bookDesc,item.novel.intro);
                helper.setText(R.id.bookAuthor,item.author.name);

                // Unlike the grid case, list rows load the cover without a cross-fade.
                Glide.with(context)
                        .load(item.novel.cover)
                        .apply(App.glide_options_book)
                        .into((ImageView) helper.getView(R.id.bookPic));
                helper.setText(R.id.bookChapter,item.last.name);
                helper.setText(R.id.bookCategory,item.category.name);
                break;
            case 3:
                helper.setText(R.id.title,item.partTitle);
                // The more view is hidden only when partExtra equals the empty string, so a null
                // partExtra still shows it. Its click listener is attached only when it is
                // visible.
                if("".equals(item.partExtra)){
                    helper.setVisible(R.id.more,false);
                }else{
                    helper.setVisible(R.id.more,true);
                    helper.addOnClickListener(R.id.more);
                }
                break;
            case 4 :
                // Dividers have no data to bind.
                break;
        }
    }
}
