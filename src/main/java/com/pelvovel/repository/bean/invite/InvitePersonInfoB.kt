package com.pelvovel.repository.bean.invite

import com.pelvovel.universalib.origin.BaseB

class InvitePersonInfoB : BaseB() {


    /**
     * avatarUrl : 被邀请人头像Url
     * name : 被邀请人姓名
     * createAt : 被邀请人注册时间
     */

    var avatarUrl = ""
    var name = ""
    /**
     * createAt is kept as a raw string, with no date parsing here.
     */
    var createAt = ""
}
