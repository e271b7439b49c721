/*
 * Base adapter for ViewManageLayout that keeps items in dataList, inflates one layout per item
 * from getItemLayoutRes, and routes binding to the subclass's ItemViewChange. A click listener is
 * attached on each bind, and setDataToAdapter replaces the whole list and refreshes.
 */
package com.dorsatix.client.base.view.vml

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import org.luyinbros.widget.ViewManageLayout

abstract class BaseVmlAdapter<T>(mContext: Context) :
    ViewManageLayout.Adapter<BaseVmlViewHolder>() {
    val dataList = ArrayList<T>()
    /**
     * Renames the property setter on the JVM so it doesn't clash with the explicit setOnItemClick
     * method of the same signature.
     */
    @set:JvmName("itemClick")
    var onItemClick: ((t: T, position: Int) -> Unit)? = null
    fun setOnItemClick(listener: ((t: T, position: Int) -> Unit)?) { onItemClick = listener }

    abstract fun getItemLayoutRes(): Int

    var mContext = mContext
        protected set

    protected open fun getViewHolder(itemView: View?): BaseVmlViewHolder {
        return BaseVmlViewHolder(itemView!!)
    }

    override fun onCreateHolder(container: ViewGroup?, viewType: Int): BaseVmlViewHolder {
        val inflater = LayoutInflater.from(container?.context)
        return getViewHolder(inflater.inflate(getItemLayoutRes(), container, false))
    }

    override fun onBindViewHolder(holder: BaseVmlViewHolder, position: Int) {
        // The lambda captures the position from this bind, so a click reports the item that was
        // there when it was bound.
        holder.itemView?.setOnClickListener {
            onItemClick?.invoke(getItem(position), position)
        }
        ItemViewChange(holder, position)
    }

    open fun getItem(position: Int): T {
        return dataList[position]
    }

    final override fun getItemCount(): Int {
        return dataList.size
    }


    protected abstract fun ItemViewChange(viewHolder: BaseVmlViewHolder, position: Int)
    /**
     * 设置数据到适配器，
     */
    open fun setDataToAdapter(data: List<T>?) {
        // A null list is ignored and keeps the current items; an empty list clears them.
        if (data == null) return
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }


}
