/*
 * Pairs an integer type with an optional UserB; unlike its siblings, it does not extend BaseB.
 */
package com.pelvovel.repository.bean.account

class User4WeChatB {
    var type = 0
    var value: UserB? = null
}
