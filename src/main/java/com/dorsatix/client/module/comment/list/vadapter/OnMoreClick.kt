/*
 * Callback for the report and delete actions on a store comment at a list position.
 */
package com.dorsatix.client.module.comment.list.vadapter

import com.pelvovel.repository.bean.comment.StoreCommentB

interface OnMoreClick {

    fun onReport(item: StoreCommentB, position: Int)
    fun onDelete(item: StoreCommentB, position: Int)

}
