/*
 * A base vlayout delegate adapter that holds its rows in dataList and binds each one by inflating
 * the layout from getItemLayoutRes and handing the holder to ItemViewChange. Every mutator changes
 * dataList first and then sends the matching RecyclerView notice, so getItemCount, which reads
 * dataList.size, already agrees with that notice. Row clicks go to onItemClick with the item and
 * the position captured at bind time, which is why inserts and removals also rebind the rows that
 * shift.
 */
package com.dorsatix.client.base.view.vlayout

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder

abstract class BaseBodyViewVAdapter<T>(mContext: Context) :
    DelegateAdapter.Adapter<BaseRecyclerViewHolder>() {

    var mContext = mContext
        protected set

    /**
     * Set by the owner; while it is null, row clicks do nothing.
     */
    var onItemClick: ((item: T, position: Int) -> Unit)? = null

    /**
     * Subclasses may override this to return a holder subtype; the default asserts that the
     * inflated view is non-null.
     */
    protected open fun getViewHolder(itemView: View?): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(itemView!!)
    }

    /**
     * item布局
     */
    abstract fun getItemLayoutRes(): Int


    /**
     * 数据列表
     */
    val dataList = ArrayList<T>()


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRecyclerViewHolder {
        // Inflating against parent with attachToRoot false applies the layout's own layout params
        // without adding the view to parent.
        val view =
            LayoutInflater.from(parent.context).inflate(getItemLayoutRes(), parent, false)
        return getViewHolder(view)
    }

    final override fun getItemCount() = dataList.size



    /**
     * viewHolder
     */
    protected abstract fun ItemViewChange(viewHolder: BaseRecyclerViewHolder, position: Int)

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        // The listener keeps the position passed to this bind, so it stays correct only while
        // shifted rows are rebound, as removeItem and insertData do.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(getItem(position), position)
        }

        ItemViewChange(holder, position)
    }


    /**
     * 设置list
     */
    open fun setDataToAdapterWithAnim(data: List<T>?, delayMillis: Long = 300) {
        if (data == null) return
        if (dataList.size == 0) {
            addData(data)
        } else {
            // With 5 old rows, all 5 are reported removed at once, and the new list is inserted
            // from 0 after delayMillis (300 ms by default). The removal is therefore reported
            // before the insert; the no-argument Handler needs a Looper on the calling thread.
            val itemNum = dataList.size
            dataList.clear()
            notifyItemRangeRemoved(0, itemNum)

            Handler().postDelayed({
                addData(data)
            }, delayMillis)
        }
    }

    /**
     * 设置list
     */
    open fun setDataToAdapter(data: List<T>?) {
        if (data == null) return
        if (dataList.size == 0) {
            addData(data)
        } else {
            // The clear is reported as a full change, and addData then reports the new rows as
            // inserted from 0.
            dataList.clear()
            notifyDataSetChanged()
            addData(data)
        }
    }

    /**
     * 添加 data
     */
    open fun addData(data: List<T>?) {
        if (data == null) return
        // The insert starts at the old count: 3 rows plus 2 new ones reports the range (3, 2).
        val oldItemNum = itemCount
        dataList.addAll(data)
        notifyItemRangeInserted(oldItemNum, data.size)
    }

    /**
     * 添加 data
     */
    open fun addData(item: T) {
        val oldItemNum = itemCount
        dataList.add(item)
        notifyItemRangeInserted(oldItemNum, 1)
    }

    /**
     * 删除某个position的item
     */
    open fun removeItem(position: Int) {
        // -1 is treated as no position and ignored; any other index outside the list throws from
        // removeAt.
        if (position == -1) return
        dataList.removeAt(position)

        // Removing row 2 of 6 reports that removal, then rebinds rows 0 to 4 so the shifted rows
        // get fresh click positions.
        notifyItemRemoved(position)
        // 刷新剩余的全部数据
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * 清空datalist
     */
    open fun clearDataList() {
        dataList.clear()
        notifyDataSetChanged()
    }

    /**
     * 插入数据
     */
    open fun insertData(item: T) {
        dataList.add(item)
        // The item is appended at the end, so no rows shift and only the new last index is
        // reported.
        notifyItemInserted(dataList.size - 1)
    }

    /**
     * 插入数据
     */
    open fun insertData(position: Int, item: T) {
        // Position must lie in 0..size, or add throws.
        dataList.add(position, item)
        notifyItemInserted(position)
        // Rebinds the rows below, so their click listeners get their new positions.
        notifyItemRangeChanged(position, itemCount - position)
    }


    /**
     * 返回数据
     */
    open fun getItem(position: Int): T {
        return dataList[position]
    }


    /**
     * 刷新item
     */
    open fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * 刷新item
     */
    open fun refreshItem(item: T, position: Int) {
        // set throws for any position outside the current rows.
        dataList.set(position, item)
        notifyItemChanged(position)
    }

    /**
     * 刷新item
     */
    open fun refreshItemWithPayload(item: T, position: Int) {
        dataList.set(position, item)
        // The item goes out as a payload; the default payload bind falls back to the two-argument
        // onBindViewHolder here.
        notifyItemChanged(position, item)
    }

}
