/*
 * Describes one comment tag by id and name, with timestamps and a deletion flag.
 */
package com.pelvovel.repository.bean.comment

import com.pelvovel.universalib.origin.BaseB

class CommentTagB : BaseB() {
    var createdAt: String? = null
    var isDeleteType: Boolean = false
    var name: String? = null
    var id: Int = 0
    var updatedAt: String? = null
}
