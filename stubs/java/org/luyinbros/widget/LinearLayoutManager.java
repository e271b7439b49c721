// Stand-in for org.luyinbros.widget's LinearLayoutManager: ViewManageLayout lays items in a vertical list.
package org.luyinbros.widget;

public class LinearLayoutManager extends ConfigurableViewGroup.LayoutManager {
    public LinearLayoutManager() {
        super(1);
    }
}
