/*
 * Store category with id, name, image URL, nickname and a drawable icon; each constructor fills a
 * different subset of these fields.
 */
package com.pelvovel.repository.bean.store

import android.support.annotation.DrawableRes
import com.pelvovel.universalib.origin.BaseB

class StoreCategoryB : BaseB {

    /**
     * id : 1
     * name : 全部
     * nickname : 装修
     */

    var id: Int = 0
    var name: String = ""
    var imgUrl: String? = ""
    var nickName: String = ""
    /**
     * Stays -1 unless one of the icon-taking constructors is used.
     */
    var icon = -1


    constructor() {}

    constructor(id: Int, name: String) {
        this.id = id
        this.name = name
    }

    /**
     * Leaves id at 0.
     */
    constructor(name: String, @DrawableRes icon: Int) {
        this.name = name
        this.icon = icon
    }


    constructor(id: Int, name: String, @DrawableRes icon: Int) {
        this.id = id
        this.name = name
        this.icon = icon

    }

    /**
     * Stores desc in nickName.
     */
    constructor(id: Int, name: String, desc: String, iconResId: Int) {
        this.id = id
        this.name = name
        this.nickName = desc
        this.icon = iconResId

    }
}
