/*
 * Drives an editor list for a Shudan's novels, where each row shows book details and an editable
 * comment that is written straight back into the adapter's data. The host reads edited comments
 * from the data list and marks which row serves as the cover through coverIdx. Deletion is handled
 * by the host through the child-click on novelDel. Each bind swaps the EditText's TextWatcher, so
 * a recycled row never writes into a previous item.
 */
package com.welvivia.xiashu.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.resp.ShudanNovel;

import java.util.List;

public class ShudanNovelAdapter extends BaseQuickAdapter<ShudanNovel,BaseViewHolder> {

    Context context;

    public ShudanNovelAdapter(Context context,List<ShudanNovel> data){
        super(data);
        this.mLayoutResId = R.layout.view_item_shudan_editor;
        this.context = context;
    }

    /**
     * Adapter position of the cover book. It starts at 0, so the first row is tagged until the
     * host changes it and rebinds.
     */
    public int coverIdx = 0;

    @Override
    protected void convert(final BaseViewHolder helper, ShudanNovel item) {
        helper.setText(R.id.bookName,"《"+item.getTitle()+"》");
        helper.setText(R.id.bookAuthor,"作者："+item.getAuthor());
        helper.setText(R.id.lastChapter,"更新："+item.getLastchapter());

        Glide.with(context)
                .load(item.getCover())
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.bookPic));

        helper.addOnClickListener(R.id.novelDel);

        //标记用作封面的书
        if(this.coverIdx == helper.getAdapterPosition()){
            helper.setVisible(R.id.coverTag,true);
        }else{
            helper.setVisible(R.id.coverTag,false);
        }

        EditText editText = helper.getView(R.id.commentEditText);
        // The watcher of the holder's previous bind is removed, so each edit runs one watcher.
        if(editText.getTag() instanceof TextWatcher){
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        // The text is set after the old watcher is removed and before the new one is added, so
        // loading the stored comment fires no watcher.
        helper.setText(R.id.commentEditText,item.getComment());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is looked up at edit time, so typing updates whichever item the
                // holder currently shows.
                ShudanNovel novel = ShudanNovelAdapter.this.mData.get(helper.getAdapterPosition());
                novel.setComment(s.toString());
            }
        };
        editText.addTextChangedListener(watcher);
        // Storing the watcher in the view's tag is what lets the next bind find it and remove it.
        editText.setTag(watcher);
    }
}
