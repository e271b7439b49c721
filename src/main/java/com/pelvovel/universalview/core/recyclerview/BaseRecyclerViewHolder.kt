/*
 * View holder with no state of its own, open for adapters to subclass.
 */
package com.pelvovel.universalview.core.recyclerview

import android.support.v7.widget.RecyclerView
import android.view.View

open class BaseRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
