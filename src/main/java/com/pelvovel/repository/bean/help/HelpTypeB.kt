/*
 * A help category; its id is the typeId that getHelpList takes.
 */
package com.pelvovel.repository.bean.help

import com.pelvovel.universalib.origin.BaseB

/**
 * 问题分类
 */
class HelpTypeB : BaseB() {
    var id: Int = 0
    var name: String = ""
}
