/*
 * Lays out a RecyclerView as an optional header row, the rows of dataList, and an optional footer
 * row. A header or footer exists only when its layout method returns non-zero. Adapter positions
 * become dataList indexes by subtracting the header size. Each mutation method changes dataList
 * and then notifies the matching adapter range. Click listeners are set at bind time and read the
 * nullable callbacks only when the click happens.
 */
package com.pelvovel.universalview.core.recyclerview;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * List adapter with an optional header row (H data) and footer row around the E items.
 * Positions given to itemViewChange, getItem and the click callbacks are dataList indexes.
 * Java, so callers may use both the property and the getter/setter forms of dataList and onItemClick.
 */
public abstract class BaseRecyclerAdapter<H, E> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    /**
     * Returned by getItemViewType and passed back to onCreateViewHolder to choose the layout and
     * holder.
     */
    private static final int TYPE_ITEM = 0, TYPE_HEADER = 1, TYPE_FOOTER = 2;

    protected Context mContext;
    private ArrayList<E> dataList = new ArrayList<>();
    private H headerData;
    private Function2<E, Integer, Unit> onItemClick;
    private Function1<H, Unit> onHeaderClick;
    private Function0<Unit> onFooterClick;

    public BaseRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /** item布局 */
    public abstract int getItemLayoutRes();

    /** position is the dataList index */
    public abstract void itemViewChange(BaseRecyclerViewHolder holder, int position);

    /** 0: no header */
    public int getHeaderLayoutRes() {
        return 0;
    }

    public void headerViewChange(BaseRecyclerViewHolder holder) {
    }

    /** 0: no footer */
    public int getFooterLayoutRes() {
        return 0;
    }

    public void footerViewChange(BaseRecyclerViewHolder holder) {
    }

    /**
     * Used only for item rows, so subclasses can return their own holder type there; header and
     * footer rows always get a plain BaseRecyclerViewHolder.
     */
    protected BaseRecyclerViewHolder getViewHolder(View itemView) {
        return new BaseRecyclerViewHolder(itemView);
    }

    private int getHeadViewSize() {
        return getHeaderLayoutRes() == 0 ? 0 : 1;
    }

    public int getFootViewSize() {
        return getFooterLayoutRes() == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: with a header layout, 3 items and no footer, the count is 1 + 3 + 0 = 4.
        return getHeadViewSize() + dataList.size() + getFootViewSize();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header and 3 items, position 0 is the header, positions 1 to 3 are items, and
        // position 4 is the footer if one exists.
        if (position < getHeadViewSize()) return TYPE_HEADER;
        if (position >= getHeadViewSize() + dataList.size()) return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and footer types occur only when their resource is non-zero, so the resource
        // chosen here is never 0.
        int res = viewType == TYPE_HEADER ? getHeaderLayoutRes() : viewType == TYPE_FOOTER ? getFooterLayoutRes() : getItemLayoutRes();
        View view = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
        return viewType == TYPE_ITEM ? getViewHolder(view) : new BaseRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                // The lambda reads headerData when clicked, so a later setHeaderDataToAdapter is
                // seen even before a rebind.
                holder.itemView.setOnClickListener(v -> {
                    if (onHeaderClick != null) onHeaderClick.invoke(headerData);
                });
                headerViewChange(holder);
                break;
            case TYPE_FOOTER:
                holder.itemView.setOnClickListener(v -> {
                    if (onFooterClick != null) onFooterClick.invoke();
                });
                footerViewChange(holder);
                break;
            default:
                // Read at click time, so rows moved since binding report their current index.
                holder.itemView.setOnClickListener(v -> {
                    // getAdapterPosition returns -1 for a holder that is being removed. Minus the
                    // header size this is negative, so that click is dropped.
                    int index = holder.getAdapterPosition() - getHeadViewSize();
                    if (onItemClick != null && index >= 0) onItemClick.invoke(getItem(index), index);
                });
                // Converts the adapter position to a dataList index: with a header, adapter
                // position 3 is index 2.
                itemViewChange(holder, position - getHeadViewSize());
        }
    }

    public ArrayList<E> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<E> dataList) {
        // Keeps the caller's list itself, so the caller's later edits to it change the rows
        // without any notification.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public E getItem(int position) {
        return dataList.get(position);
    }

    public H getHeaderData() {
        return headerData;
    }

    public void setHeaderDataToAdapter(H data) {
        // The whole list is rebound, not only the header row; headerViewChange can read the new
        // value through getHeaderData.
        headerData = data;
        notifyDataSetChanged();
    }

    public Function2<E, Integer, Unit> getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(Function2<E, Integer, Unit> onItemClick) {
        this.onItemClick = onItemClick;
    }

    public Function1<H, Unit> getOnHeaderClick() {
        return onHeaderClick;
    }

    public void setOnHeaderClick(Function1<H, Unit> onHeaderClick) {
        this.onHeaderClick = onHeaderClick;
    }

    public void setOnFooterClick(Function0<Unit> onFooterClick) {
        this.onFooterClick = onFooterClick;
    }

    /** 设置list */
    public void setDataToAdapter(List<E> data) {
        // Null is ignored and keeps the current rows, while an empty list clears them.
        if (data == null) return;
        // Copies the elements into the held list, so the caller's list stays separate afterwards.
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void setDataToAdapterWithAnim(List<E> data) {
        setDataToAdapterWithAnim(data, 300);
    }

    /** The old rows are removed first; the new ones come in after delayMillis, once the removal has animated. */
    public void setDataToAdapterWithAnim(final List<E> data, long delayMillis) {
        if (data == null) return;
        // There are no rows to animate out, so the new rows go in at once.
        if (dataList.isEmpty()) {
            addData(data);
            return;
        }
        int itemNum = dataList.size();
        dataList.clear();
        // The removed range starts after the header: with a header and 4 items, rows 1 to 4 are
        // removed.
        notifyItemRangeRemoved(getHeadViewSize(), itemNum);
        // Handler() uses the calling thread's Looper, so the caller must be on a thread that has
        // one. The list is captured by reference, so edits the caller makes during the delay are
        // included.
        new Handler().postDelayed(() -> addData(data), delayMillis);
    }

    /** 添加 data */
    public void addData(List<E> data) {
        if (data == null) return;
        // New rows go after the header and the existing items: with a header and 5 items, the
        // insert starts at 6.
        int start = getHeadViewSize() + dataList.size();
        dataList.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void addData(E item) {
        dataList.add(item);
        // The new row's adapter position: with a header and now 4 items, 1 + 4 - 1 = 4.
        notifyItemInserted(getHeadViewSize() + dataList.size() - 1);
    }

    /** Rebinds every row afterwards, so positions captured by subclasses at bind time stay right. */
    public void removeItem(int position) {
        // -1 is skipped; any other index outside dataList throws from ArrayList.remove.
        if (position == -1) return;
        dataList.remove(position);
        notifyItemRemoved(getHeadViewSize() + position);
        notifyItemRangeChanged(0, getItemCount());
    }

    public void clearDataList() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void refreshItem(E item, int position) {
        dataList.set(position, item);
        // Replaces the item in place and throws if position is outside dataList; only that row is
        // rebound.
        notifyItemChanged(getHeadViewSize() + position);
    }
}
