/*
 * Holds an invite code and its invitee count, both nullable.
 */
package com.pelvovel.repository.bean.invite

class InviteCodeInfoB {

    /**
     * 邀请码 : 678623
     * 邀请总人数 : 0
     */

    var inviteCode: String? = ""
    var inviteTotalNum: Int? = 0
}
