/*
 * Lists ShujiaBookBean books with a check icon on each row, reusing the Shudan picker's item
 * layout but showing the title, author and latest chapter without prefixes. checkSet maps adapter
 * position to checked state. The host calls toggleCheck on a tap and rebinds, so convert can show
 * the icon for positions mapped to true. Each bind also logs the item as JSON.
 */
package com.welvivia.xiashu.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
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

public class ZhengliShujiaAdapter extends BaseQuickAdapter<ShujiaBookBean, BaseViewHolder> {

    Context context;
    public Map<Integer,Boolean> checkSet;

    /**
     * Returns +1 when idx becomes checked and -1 when it becomes unchecked. A position never
     * toggled counts as unchecked, so its first toggle returns 1 and its second returns -1.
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

    public ZhengliShujiaAdapter(List<ShujiaBookBean> data, Context context) {
        super(data);
        this.mLayoutResId = R.layout.view_item_shudan_shujia;
        this.context = context;
        checkSet = new HashMap<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, ShujiaBookBean item) {
        Log.e("====item====", JSON.toJSONString(item));
        helper.setText(R.id.bookName,item.getTitle());
        helper.setText(R.id.bookAuthor,item.getAuthor());
        helper.setText(R.id.lastChapter,item.getLastChapter());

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
