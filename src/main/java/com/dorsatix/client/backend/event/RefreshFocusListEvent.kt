package com.dorsatix.client.backend.event

/**
 * @description: 刷新关注列表
 */
class RefreshFocusListEvent
