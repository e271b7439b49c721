/*
 * Holds locally kept preferences: search history, invite code and chosen location.
 */
package com.pelvovel.repository.bean.base

import com.pelvovel.universalib.origin.BaseB

class AppSharePreB : BaseB() {
    /**
     * 本地存储搜索历史
     */
    var searchHistory = arrayListOf<String>()

    var inviteCode: String = ""

    /**
     * run returns the receiver, so the default is the literal itself.
     */
    var city: String = "厦门".run {
        this
    }

    var province: String? = "福建省".run {
        this
    }

    /***
     * 0是全国
     * 1是厦门
     */
    var locationCode: String? = "1"
}
