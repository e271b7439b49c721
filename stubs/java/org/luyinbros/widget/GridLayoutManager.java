// Stand-in for org.luyinbros.widget's GridLayoutManager: ViewManageLayout lays items in spanCount columns.
package org.luyinbros.widget;

public class GridLayoutManager extends ConfigurableViewGroup.LayoutManager {
    public GridLayoutManager(int spanCount) {
        super(spanCount);
    }
}
