/*
 * Mutable store profile with contact details, opening hours, type, coordinates and a nested shop
 * type record. The nullable typeId and id default to 0 and -1, so code that reads them must handle
 * null as well as these defaults.
 */
package com.pelvovel.repository.bean.store

import com.pelvovel.universalib.origin.BaseB

class StoreBasicInfoB : BaseB() {

    /**
     * businessHours : 08:00-21:00
     * typeId : 20
     * minConsume : 2
     * proportion : 0.12
     * id : 10
     * businessStatus : 0
     */

    var shopType: ShopTypeBean? = null
    var address: String = ""
    var businessHours: String = ""
    var name: String = ""
    var phone: String = ""
    var typeId: Int? = 0
    var minConsume: Int = 0
    var proportion: Double = 0.toDouble()
    var id: Int? = -1
    var businessStatus: Int = 0
    var logoUrl: String? = null
    var longitude: Double = 0.toDouble()
    var latitude: Double = 0.toDouble()
     var city: String? = null


    /**
     * 电商特色字段
     */
    var shopkeeperPhone: String = ""

    /**
     * Declared inner, so each instance needs an enclosing StoreBasicInfoB to be created.
     */
    inner class ShopTypeBean : BaseB() {
        /**
         * id : 20
         * name : 健身运动馆
         */

        var id: Int = 0
        var name: String? = null
        var imgUrl: String? = null
    }
}
