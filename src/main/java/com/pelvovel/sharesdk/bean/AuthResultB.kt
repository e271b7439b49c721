package com.pelvovel.sharesdk.bean

import com.pelvovel.universalib.origin.BaseB

/**
 * 第三方授权得到的用户资料
 */
class AuthResultB(
        val uid: String?,
        val openid: String?,
        val name: String?,
        val sex: String?,
        val iconUrl: String?
) : BaseB()
