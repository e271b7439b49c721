/*
 * A two-value enum marking something as good or bad.
 */
package com.dorsatix.client.types

enum class TestDemo {
    /**
     * 正确的
     */
    GOOD,

    /**
     * 错误的
     */
    BAD
}
