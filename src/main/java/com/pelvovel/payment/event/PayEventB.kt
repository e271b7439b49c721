/*
 * Carries the integer error code of a payment result, as a BaseB.
 */
package com.pelvovel.payment.event

import com.pelvovel.universalib.origin.BaseB

class PayEventB(var errorCode: Int) : BaseB()
