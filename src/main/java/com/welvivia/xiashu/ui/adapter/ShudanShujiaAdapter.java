/*
 * Lists ShujiaBookBean books for picking, with a check icon on each row driven by checkSet, a map
 * from adapter position to checked state. The host calls toggleCheck on a tap and rebinds the row.
 * convert then shows the icon only for positions mapped to true.
 */
package com.welvivia.xiashu.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShudanShujiaAdapter extends BaseQuickAdapter<ShujiaBookBean, BaseViewHolder> {

    Context context;
    /**
     * Keys are row positions, not books, so a mark stays with its position if the data order
     * changes; a missing key means unchecked.
     */
    public Map<Integer,Boolean> checkSet;

    /**
     * Flips the state at idx and returns +1 when it becomes checked and -1 when it becomes
     * unchecked, so the caller can keep a running count. Example: toggling position 4 three times
     * returns 1, then -1, then 1.
     */
    public int toggleCheck(int idx){
        Boolean flag = checkSet.get(idx);
        if(flag == null){
            checkSet.put(idx,true);
            return 1;
        }else{
            checkSet.put(idx,!flag);
            return flag ? -1 : 1;
        }
    }

    public ShudanShujiaAdapter(List<ShujiaBookBean> data, Context context) {
        super(data);
        this.mLayoutResId = R.layout.view_item_shudan_shujia;
        this.context = context;
        checkSet = new HashMap<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, ShujiaBookBean item) {
        helper.setText(R.id.bookName,"《"+item.getTitle()+"》");
        helper.setText(R.id.bookAuthor,"作者："+item.getAuthor());
        helper.setText(R.id.lastChapter,"最新："+item.getLastChapter());

        Glide.with(context)
                .load(item.cover)
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.bookPic));

        // A position absent from checkSet hides the icon, as does a position mapped to false.
        Boolean flag = checkSet.get(helper.getAdapterPosition());
        if(flag == null){
            helper.setVisible(R.id.checkedIcon,false);
        }else{
            helper.setVisible(R.id.checkedIcon,flag);
        }
    }
}
