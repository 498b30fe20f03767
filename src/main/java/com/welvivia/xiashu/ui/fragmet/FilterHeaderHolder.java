/*
 * Builds a four-row header of tappable text labels and reports the selection, one item per row, to
 * a listener. The constructor parses four JSON option lists, adds one TextView per option to the
 * matching Flexbox row and selects the first option of each row. Each label's tag holds its
 * "row_column" pair, so onClick can move the highlight within the tapped row, store that item in
 * filterItems and hand the whole array to the listener. lists, filterItems and the Flexbox rows
 * all share the same row and column indices.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.FlexboxLayout;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.resp.FilterItem;
import com.welvivia.xiashu.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterHeaderHolder implements View.OnClickListener {

    /**
     * Row i of lists is drawn into flexboxLayoutList.get(i), so the order of these ids sets the
     * row order; the list is filled during ButterKnife.bind.
     */
    @BindViews({R.id.flexboxLayout1, R.id.flexboxLayout2, R.id.flexboxLayout3, R.id.flexboxLayout4})
    List<FlexboxLayout> flexboxLayoutList;

    /**
     * Outer index is the row and inner index is the column; the column also equals the label's
     * child index in its row, because labels are added in list order.
     */
    private List<List<FilterItem>> lists;
    /**
     * Holds one selected item per row. The listener receives this same array object each time, so
     * later taps overwrite entries it already holds.
     */
    private FilterItem[] filterItems;
    private FilterListener filterListener;
    /**
     * Replaced by the girl variant in the constructor; both the constructor and onClick use it to
     * mark the selected label.
     */
    private int selectBackground = R.drawable.shape_filter_selected;

    /**
     * Only a sex value equal to "girl" switches the text color, the highlight and the first row's
     * keys; any other value, including null, keeps the defaults.
     */
    public FilterHeaderHolder(Context context, View headerView, String sex, FilterListener listener) {
        this.filterListener = listener;
        // Must run before the loop below, which adds labels to flexboxLayoutList.
        ButterKnife.bind(this, headerView);
        int selectTextColor = context.getResources().getColor(R.color.colorPrimary);
        boolean isFemale = "girl".equals(sex);
        String category1 = "[{name:'全部',key:'nan'},{name:'玄幻',key:'1'},{name:'仙侠',key:'2'},{name:'都市',key:'3'},{name:'职场',key:'4'},{name:'历史',key:'5'},{name:'军事',key:'6'},{name:'科幻',key:'7'},{name:'游戏',key:'8'},{name:'灵异',key:'9'},{name:'短篇',key:'10'}]";
        if (isFemale) {
            category1 = "[{name:'全部',key:'nan'},{name:'玄幻',key:'1'},{name:'仙侠',key:'2'},{name:'都市',key:'3'},{name:'职场',key:'4'},{name:'历史',key:'5'},{name:'军事',key:'6'},{name:'科幻',key:'7'},{name:'游戏',key:'8'},{name:'灵异',key:'9'},{name:'短篇',key:'10'}]";
            // The female list is the same text with each "nan" replaced by "nv", so {key:'nan'}
            // becomes {key:'nv'} and the numbered keys stay unchanged.
            category1 = category1.replace("nan", "nv");
            selectTextColor = context.getResources().getColor(R.color.girl);
            selectBackground = R.drawable.shape_filter_selected_girl;
        }
        String category2 = "[{name:'全部',key:'0'},{name:'0->500章',key:'1'},{name:'500->1000章',key:'2'},{name:'1000章以上',key:'3'}]";
        String category3 = "[{name:'不限',key:'0'},{name:'连载',key:'1'},{name:'完本',key:'2'}]";
        String category4 = "[{name:'月阅读',key:'monthvisit'},{name:'日阅读',key:'dayvisit'},{name:'更新',key:'lastupdate'},{name:'收藏',key:'marknum'},{name:'章节',key:'lastchapterid'},{name:'下载',key:'weekdown'}]";
        // The order of these four adds fixes row indices 0 to 3.
        lists = new ArrayList<>();
        lists.add(JSON.parseArray(category1, FilterItem.class));
        lists.add(JSON.parseArray(category2, FilterItem.class));
        lists.add(JSON.parseArray(category3, FilterItem.class));
        lists.add(JSON.parseArray(category4, FilterItem.class));
        // The loop below fills each slot with the row's first item, so the array is complete
        // before any tap.
        filterItems = new FilterItem[4];

        ScreenUtils.dpToPx(10);
        int dp5 = ScreenUtils.dpToPx(5);
        int dp3 = ScreenUtils.dpToPx(3);
        // One LayoutParams object is shared by every label, giving each a 5dp top and left margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp5, dp5, 0, 0);


        for (int i = 0; i < lists.size(); i++) {
            for (int k = 0; k < lists.get(i).size(); k++) {

                TextView textView = new TextView(context);
                // Column 0 starts highlighted and selected in every row.
                if (k == 0) {
                    textView.setBackgroundResource(selectBackground);
                    filterItems[i] = lists.get(i).get(k);
                } else {
                    textView.setBackground(null);
                }
                textView.setPadding(dp5, dp3, dp5, dp3);
                textView.setLayoutParams(lp);
                // Every label uses the same text color; only the background marks the selection.
                textView.setTextColor(selectTextColor);
                textView.setText(lists.get(i).get(k).name);
                // For example, row 2, column 1 is tagged "2_1"; onClick splits this tag back into
                // the two indices.
                textView.setTag(String.format("%d_%d", i, k));
                textView.setOnClickListener(this);
                flexboxLayoutList.get(i).addView(textView);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // For tag "2_1", s is ["2","1"]: only row 2 changes, child 1 gets the highlight, its other
        // children lose it, and the other rows keep their selection.
        String[] s = ((String) view.getTag()).split("_");
        for (int i = 0; i < lists.size(); i++) {
            for (int k = 0; k < lists.get(i).size(); k++) {

                if (i == Integer.parseInt(s[0])) {
                    if (k == Integer.parseInt(s[1])) {
                        flexboxLayoutList.get(i).getChildAt(k).setBackgroundResource(selectBackground);
                        filterItems[i] = lists.get(i).get(k);
                    } else {
                        flexboxLayoutList.get(i).getChildAt(k).setBackground(null);
                    }
                }


            }
        }
        // Fires on every tap, including a tap on the label that is already selected.
        filterListener.onFilter(filterItems);
    }

    public interface FilterListener {
        void onFilter(FilterItem[] filterItems);
    }
}
