/*
 * Holds a store's home page details: address, coordinates, hours, phone, rating, counts, and focus
 * and like flags.
 */
package com.pelvovel.repository.bean.store

import com.pelvovel.universalib.origin.BaseB

/**
 * As a data class, equals, hashCode, copy and toString cover all eighteen constructor properties.
 */
data class StoreHomePageInfoB(
    var address: String="",
    var businessHours: String="",
    var city: String="",
    var evaluate: Double=0.0,
    var id: Int=0,
    var latitude: Double=0.0,
    var logoUrl: String?="",
    var longitude: Double=0.0,
    var name: String="",
    var phone: String="",
    var shopTypeName: String="",
    var entry: Boolean = false,
    var proportion: Double = 0.0,
    var minConsume: Int=0,
    var likeNumber: Int=0,
    var evaluateNumber: Int=0,
    var focus: Boolean = false,
    var like: Boolean = false) : BaseB()
