/*
 * Holds the result of a store settlement: the store's id, status, shop name, business URL and
 * account fields, plus an optional nested user record. Both classes extend BaseB and give every
 * field a default, so a missing value keeps that default.
 */
package com.pelvovel.repository.bean.store

import com.google.gson.annotations.SerializedName
import com.pelvovel.universalib.origin.BaseB

class StoreSettleResultB : BaseB() {

    var id: Int = 0
    var status: Int = 0
    /**
     * This stays null unless it is set, so callers must handle a result that has no user.
     */
    var user: UserBean? = null
    var businessUrl: String = ""
    var accountNumber: String = ""
    var passworder: String = ""
    var shopName: String = ""

    class UserBean : BaseB(){
        var appOpenId: String? = null
        var auditStatus: Int = 0
        var avatarUrl: String? = null
        var balance: Double = 0.0
        var bannedStatus: Int = 0
        var city: String? = null
        var country: String? = null
        var createdAt: String? = null
        var gender: String? = null
        var id: Int = 0
        var inviteCode: String? = null
        /**
         * Gson maps the JSON key "new" onto isNew. Without the annotation, Gson would look for the
         * key "isNew".
         */
        @SerializedName("new")
        var isNew: Boolean = false
        var language: String? = null
        var name: String? = null
        var openId: String? = null
        var phone: String? = null
        var province: String? = null
        var refereesInviteCode: String? = null
        var sessionKey: String? = null
        var unionId: String? = null
        var updatedAt: String? = null
        var username: String? = null
    }
}
