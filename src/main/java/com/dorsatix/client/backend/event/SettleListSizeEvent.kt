package com.dorsatix.client.backend.event

/**
 * @description: 更新结算列表的数量
 */
class SettleListSizeEvent(
        var isDirect: Boolean = false,//是否直接
        var num: Int = 0
)
