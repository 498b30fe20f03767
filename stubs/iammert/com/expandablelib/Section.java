// Stand-in for ExpandableLayout (iammert.com.expandablelib): one section, a parent row and its child rows.
package iammert.com.expandablelib;

import java.util.ArrayList;
import java.util.List;

public class Section<P, C> {
    public boolean expanded;
    public P parent;
    public List<C> children = new ArrayList<>();
}
