// Stand-in for org.luyinbros.widget's ViewManageLayout: a non-scrolling, non-recycling list that makes
// one view per adapter item and lays them out as a vertical list or an N-column grid (equal column
// widths, rows as tall as their tallest item, decoration offsets and item margins applied).
package org.luyinbros.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewManageLayout extends ConfigurableViewGroup {
    private final List<ViewHolder> holders = new ArrayList<>();
    private LayoutManager layoutManager = new LinearLayoutManager();
    private ItemDecoration itemDecoration;
    private Adapter<?> adapter;

    public ViewManageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    public void setItemDecoration(ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
        requestLayout();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) this.adapter.host = null;
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) adapter.host = this;
        sync();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void sync() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) removeAt(holders.size() - 1);
        while (holders.size() < count) {
            ViewHolder holder = adapter.onCreateHolder(this, 0);
            holders.add(holder);
            addView(holder.itemView);
        }
        for (int i = 0; i < count; i++) ((Adapter) adapter).onBindViewHolder(holders.get(i), i);
        requestLayout();
    }

    void removeAt(int position) {
        if (position < 0 || position >= holders.size()) return;
        removeView(holders.remove(position).itemView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(pass(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        pass(r - l, true);
    }

    /** Measures (layout false) or places (layout true) every item; answers the content height. */
    private int pass(int width, boolean layout) {
        int span = layoutManager.spanCount;
        int cell = Math.max(0, width - getPaddingLeft() - getPaddingRight()) / span;
        int top = getPaddingTop(), rowHeight = 0;
        Rect offsets = new Rect();
        for (int i = 0; i < holders.size(); i++) {
            if (i % span == 0) {
                top += rowHeight;
                rowHeight = 0;
            }
            View v = holders.get(i).itemView;
            MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
            offsets.setEmpty();
            if (itemDecoration != null) itemDecoration.getItemOffsets(offsets, i, this);
            if (layout) {
                int x = getPaddingLeft() + (i % span) * cell + offsets.left + lp.leftMargin;
                int y = top + offsets.top + lp.topMargin;
                v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
            } else {
                v.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                                offsets.left + offsets.right + lp.leftMargin + lp.rightMargin, lp.width),
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height));
            }
            rowHeight = Math.max(rowHeight, v.getMeasuredHeight() + offsets.top + offsets.bottom + lp.topMargin + lp.bottomMargin);
        }
        return top + rowHeight + getPaddingBottom();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        ViewManageLayout host;

        public abstract VH onCreateHolder(ViewGroup container, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public void notifyDataSetChanged() {
            if (host != null) host.sync();
        }

        /** The item's view goes; the others keep their bound positions until the next notifyDataSetChanged. */
        public void notifyItemRemoved(int position) {
            if (host != null) {
                host.removeAt(position);
                host.requestLayout();
            }
        }
    }
}
