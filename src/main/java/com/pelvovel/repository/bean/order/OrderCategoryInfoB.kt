package com.pelvovel.repository.bean.order

import com.pelvovel.universalib.origin.BaseB

/**
 * A month filter; year 0 and month 0 mean all.
 */
class OrderCategoryInfoB(val year: Int, val month: Int) : BaseB()
