/*
 * Every constructor parameter has a default, so it can be created without arguments.
 */
package com.pelvovel.repository.bean.store

import com.pelvovel.universalib.origin.BaseB

class StoreCategoryPrimaryB(var id: Int = 0, var name: String = "全部", var imgUrl: String? = "") : BaseB()
