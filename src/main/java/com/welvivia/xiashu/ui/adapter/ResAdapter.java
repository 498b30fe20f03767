/*
 * Binds ResSite rows into a list where one source can be locked or selected, and highlights the
 * matching row in the primary color. The caller sets the public lockIdx or resIdx and rebinds.
 * lockIdx wins over resIdx whenever it is above -1. Clicks on the site and lock views reach the
 * host through the base adapter's child-click listener.
 */
package com.welvivia.xiashu.ui.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.resp.ResSite;

import java.util.List;

public class ResAdapter extends BaseQuickAdapter<ResSite, BaseViewHolder> {

    Context context;
    int colorPrimary;

    /**
     * Site id of the locked source, compared against each item's siteid and not its row position;
     * -1 means nothing is locked.
     */
    public int lockIdx = -1;
    /**
     * Row position of the selected source, used only while no lock is set; -1 means no selection.
     */
    public int resIdx = -1;

    public ResAdapter(Context context,List<ResSite> resList){
        super(resList);
        this.context = context;
        this.mLayoutResId = R.layout.view_item_res;
        this.colorPrimary = context.getResources().getColor(R.color.colorPrimary);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResSite item) {
        helper.setText(R.id.site,String.format("[%s]%s",item.sitename,item.name));
        helper.addOnClickListener(R.id.lock);
        helper.addOnClickListener(R.id.site);

        // Every branch sets both colors and the lock label, so a recycled row never keeps a
        // highlight from its previous item. Example: lockIdx 7 colors the row whose siteid is "7"
        // and shows the locked label. siteid must parse as an integer, or Integer.valueOf throws
        // NumberFormatException.
        if (this.lockIdx > -1){
            if(this.lockIdx == Integer.valueOf(item.siteid)){
                helper.setTextColor(R.id.site,this.colorPrimary);
                helper.setTextColor(R.id.lock,this.colorPrimary);
                helper.setText(R.id.lock,"【已锁定】");
            }else{
                helper.setTextColor(R.id.site,Color.WHITE);
                helper.setTextColor(R.id.lock,Color.WHITE);
                helper.setText(R.id.lock,"【锁定】");
            }
        }else{
            if(this.resIdx > -1){
                if(this.resIdx == helper.getAdapterPosition()){
                    helper.setTextColor(R.id.site,this.colorPrimary);
                }else{
                    helper.setTextColor(R.id.site,Color.WHITE);
                }
            }else{
                helper.setTextColor(R.id.site,Color.WHITE);
            }
            helper.setTextColor(R.id.lock,Color.WHITE);
            helper.setText(R.id.lock,"【锁定】");
        }
    }
}
