/*
 * Holds a user's profile fields. Numeric fields default to 0 and most strings to null. avatarUrl
 * is nullable but starts empty, and the last five strings are non-null and start empty.
 */
package com.pelvovel.repository.bean.account

import com.pelvovel.universalib.origin.BaseB

class UserInfoB : BaseB() {
    var auditStatus = 0
    var bannedStatus = 0
    var city: String? = null
    var country: String? = null
    var gender: String? = null
    var id = 0
    var invitedShopNumber = 0
    var language: String? = null
    var name: String? = null
    var phone: String? = null
    var province: String? = null
    var realName: String? = null
    var refereesInviteCode: String? = null
    var username: String? = null
    var avatarUrl: String? = ""
    var inviteCode: String = ""
    var refereesName: String = ""
    var refereesPhone: String = ""
    var balacne: String = ""
    var phonenumber: String = ""
}
