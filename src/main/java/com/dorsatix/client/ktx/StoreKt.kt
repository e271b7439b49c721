/*
 * Calls an item new unless moreThanAWeek holds for createdAt, converted from UTC and parsed as
 * "yyyy-MM-dd HH:mm:ss".
 */
package com.dorsatix.client.ktx

import com.pelvovel.repository.bean.store.StoreItemB
import com.pelvovel.universalib.ktx.moreThanAWeek
import com.pelvovel.universalib.ktx.string2Date
import com.pelvovel.universalib.ktx.utc2Local

fun StoreItemB.isNew(): Boolean {
    return !createdAt.utc2Local().string2Date("yyyy-MM-dd HH:mm:ss").time.moreThanAWeek()
}
