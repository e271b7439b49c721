package com.pelvovel.repository.bean.me

import com.pelvovel.universalib.origin.BaseB

/**
 * 身份证反面识别结果; no field is read.
 */
class IdCardBackInfoB : BaseB()
