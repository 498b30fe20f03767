// Stand-in for ExpandableLayout (iammert.com.expandablelib): a vertical list of sections. Each section is a
// vertical group whose first child is a parent row (layout from the XML attribute parentLayout) followed by
// one child row per child (attribute childLayout); the renderer fills the rows, and a tap on a parent row
// shows or hides its children and tells the expand / collapse listener.
package iammert.com.expandablelib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Reads parentLayout and childLayout by attribute name alone, whatever their namespace. A
 * section's index is the number of sections added before it, and is passed to the renderer and
 * both listeners. Child rows start hidden unless the section is expanded. setRenderer must come
 * before addSection.
 */
public class ExpandableLayout extends LinearLayout {

    private int parentLayout;
    private int childLayout;
    private Renderer renderer;
    private ExpandListener expandListener;
    private CollapseListener collapseListener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("parentLayout".equals(attrs.getAttributeName(i))) {
                parentLayout = attrs.getAttributeResourceValue(i, 0);
            } else if ("childLayout".equals(attrs.getAttributeName(i))) {
                childLayout = attrs.getAttributeResourceValue(i, 0);
            }
        }
        setOrientation(VERTICAL);
    }

    public <P, C> void setRenderer(Renderer<P, C> renderer) {
        this.renderer = renderer;
    }

    public <P> void setExpandListener(ExpandListener<P> expandListener) {
        this.expandListener = expandListener;
    }

    public <P> void setCollapseListener(CollapseListener<P> collapseListener) {
        this.collapseListener = collapseListener;
    }

    @SuppressWarnings("unchecked")
    public <P, C> void addSection(Section<P, C> section) {
        int parentIndex = getChildCount();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout sectionView = new LinearLayout(getContext());
        sectionView.setOrientation(VERTICAL);

        View parentView = inflater.inflate(parentLayout, sectionView, false);
        sectionView.addView(parentView);
        renderer.renderParent(parentView, section.parent, section.expanded, parentIndex);
        for (int i = 0; i < section.children.size(); i++) {
            View childView = inflater.inflate(childLayout, sectionView, false);
            sectionView.addView(childView);
            renderer.renderChild(childView, section.children.get(i), parentIndex, i);
            childView.setVisibility(section.expanded ? VISIBLE : GONE);
        }
        parentView.setOnClickListener(v -> {
            section.expanded = !section.expanded;
            for (int i = 1; i < sectionView.getChildCount(); i++) {
                sectionView.getChildAt(i).setVisibility(section.expanded ? VISIBLE : GONE);
            }
            if (section.expanded && expandListener != null) {
                expandListener.onExpanded(parentIndex, section.parent, sectionView);
            } else if (!section.expanded && collapseListener != null) {
                collapseListener.onCollapsed(parentIndex, section.parent, sectionView);
            }
        });
        addView(sectionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public interface Renderer<P, C> {
        void renderParent(View view, P model, boolean isExpanded, int parentPosition);

        void renderChild(View view, C model, int parentPosition, int childPosition);
    }

    public interface ExpandListener<P> {
        void onExpanded(int parentIndex, P parent, View view);
    }

    public interface CollapseListener<P> {
        void onCollapsed(int parentIndex, P parent, View view);
    }
}
