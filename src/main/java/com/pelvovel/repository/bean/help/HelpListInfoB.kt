/*
 * One help question and its answer, as getHelpList returns them.
 */
package com.pelvovel.repository.bean.help

import com.pelvovel.universalib.origin.BaseB

/**
 * 一个问题及其解答
 */
class HelpListInfoB : BaseB() {
    var name: String = ""
    var answer: String = ""
}
