/*
 * Lists WeChat binding states. Each constant's strings value equals its own name, for matching
 * against text values.
 */
package com.dorsatix.client.types

enum class BindWeChatType(var strings: String) {

    /**
     * 未绑定任何一个公众号
     */
    ALL_NOT_BIND("ALL_NOT_BIND"),

    /**
     * 未绑定 App 公众号
     */
    APP_NOT_BIND("APP_NOT_BIND"),

    /**
     * 未绑定小程序公众号
     */
    MINI_NOT_BIND("MINI_NOT_BIND"),

    /**
     * 都绑定
     */
    ALL_BIND("ALL_BIND");
}
