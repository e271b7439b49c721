package com.dorsatix.client.backend.event

/**
 * @description: 完成实名制认证。
 */
class FinishRealNameEvent
