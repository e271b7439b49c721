/*
 * Request body holding one invite code, empty by default.
 */
package com.pelvovel.repository.bean.requestbean

class BindInviteReq {

    /**
     * inviteCode : 邀请码
     */

    var inviteCode = ""
}
