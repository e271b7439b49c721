// Stand-in for org.luyinbros.widget's ConfigurableViewGroup (a view group configured with a layout
// manager and item decoration).
package org.luyinbros.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class ConfigurableViewGroup extends ViewGroup {
    public ConfigurableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, int itemPosition, ConfigurableViewGroup parent) {
        }
    }

    /** Items per row: 1 for a vertical list, N for an N-column grid. */
    public abstract static class LayoutManager {
        final int spanCount;

        LayoutManager(int spanCount) {
            this.spanCount = Math.max(1, spanCount);
        }
    }
}
