package com.pelvovel.repository.repository.local

import com.pelvovel.repository.bean.account.UserB
import com.pelvovel.repository.bean.account.UserInfoB

/**
 * Login state kept on the device. User and userInfo are stored separately, so clearing one leaves
 * the other in place.
 */
interface LocalAccountRepository{

    /**
     * 登录状态
     */

    fun isLogin(): Boolean

    /**
     * 设置user信息
     * @param user UserB
     */
    fun setUser(user: UserB?)

    /**
     * 获取user信息
     * @return UserB?
     */
    fun getUser(): UserB?

    /**
     * 清除user
     */
    fun clearUser()

    /**
     * 设置userInfo
     * @param user UserInfoB
     */
     fun setUserInfo(user: UserInfoB)

    /**
     * 获取userInfo
     * @return UserInfoB?
     */
     fun getUserInfo(): UserInfoB?

    /**
     * 清除userInfo
     */
     fun clearUserInfo()
}
