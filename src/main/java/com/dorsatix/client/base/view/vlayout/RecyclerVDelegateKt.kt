@file:JvmName("RecyclerVDelegateKt")

package com.dorsatix.client.base.view.vlayout

/**
 * #######################vt-adapter管理处#########################
 * 一般用于不同vt之间的类型区分，给与更好的回收效果
 */
/**列表item类型*/
const val VIEW_TYPE_ITEM = 97
/**空页面类型*/
const val VIEW_TYPE_EMPTY = 98
/**错误页面类型*/
const val VIEW_TYPE_ERROR = 99
/**底部footer类型*/
const val VIEW_TYPE_FOOTER = 100

/**
 * #######################分页处理#  #######################
 *  首页请求偏移量和分页偏移量
 */
/**第一页的起始页*/
const val PAGE_FIRST_INDEX = 0
