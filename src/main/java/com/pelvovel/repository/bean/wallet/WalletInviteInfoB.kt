/*
 * Describes one invite reward entry: shop details, award and spend amounts kept as strings, and
 * the invited user as a nested inner class.
 */
package com.pelvovel.repository.bean.wallet

class WalletInviteInfoB {

    var totalAwardMoney: String? = ""   //获得总额
    var shopId: Int? = 4
    var logoUrl: String? = "http://images.example/logo.jpg"
    var shopName: String? = "示例小店"
    var awardMoney: String? = "0.01" //获得金额
    var consumeMoney: String? = "0.1"
    var createdAt: String? = ""
    var user: User? = null
    var source: String? = ""

    /**
     * Because this class is inner, a User can only be created through an existing
     * WalletInviteInfoB instance.
     */
    inner class User {
        var id: Int = 0
        var name: String? = ""
        var avatarUrl: String? = ""
        var phone: String? = ""
    }
}
