// Stand-in for AndroidTagView (co.lujun.androidtagview): one tag of a TagContainerLayout, a rounded
// text chip; its clicks and long clicks go to the container's OnTagClickListener.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class TagView extends TextView {

    TagView(Context context, String text) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int h = Math.round(10 * density);
        int v = Math.round(5 * density);
        setPadding(h, v, h, v);
        setText(text);
        setTextColor(0xFF333333);
        setSingleLine();
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFEEEEEE);
        background.setStroke(Math.round(density), 0xFFCCCCCC);
        background.setCornerRadius(15 * density);
        setBackground(background);
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }
}
