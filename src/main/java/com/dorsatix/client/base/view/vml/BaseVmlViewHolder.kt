/*
 * Open holder type that subclasses of BaseVmlAdapter may extend.
 */
package com.dorsatix.client.base.view.vml

import android.view.View

import org.luyinbros.widget.ViewManageLayout

open class BaseVmlViewHolder(itemView: View?) : ViewManageLayout.ViewHolder(itemView)
