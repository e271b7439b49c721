/*
 * Persists the logged-in user and the user profile as JSON strings in one private
 * SharedPreferences file named by Const.APPNAME, each under its own key. Writers serialize through
 * the beans' toJson, and readers parse back with a fresh Gson. An absent or empty entry reads as
 * null, which is what isLogin turns into the logged-out state. The single instance is created
 * lazily. Every call looks the preferences up again through OriginAppData's context, so the object
 * itself holds no user state.
 */
package com.pelvovel.repository.repository.local.impl

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.pelvovel.repository.bean.account.UserB
import com.pelvovel.repository.bean.account.UserInfoB
import com.pelvovel.repository.net.Const
import com.pelvovel.repository.repository.local.LocalAccountRepository
import com.pelvovel.universalib.OriginAppData

class LocalAccountRepositoryImpl private constructor() : LocalAccountRepository{


    /**
     * Keys inside the shared preferences file; LocalAppRepositoryImpl writes its own key into the
     * same file, so these names must stay distinct from it.
     */
    private val SHARE_USER = "share_user"
    private val SHARE_USER_INFO = "share_user_info"

    companion object {
        val instance: LocalAccountRepository by lazy { LocalAccountRepositoryImpl() }
    }


    /**
     * 获取user信息
     * @return UserB?
     */
    override fun getUser(): UserB? {
        val userJson = OriginAppData.getContext()
            .getSharedPreferences(Const.APPNAME, Context.MODE_PRIVATE).getString(SHARE_USER, "")
        // A missing key returns the given default empty string, so a user never stored or already
        // removed comes back as null rather than reaching Gson.
        if (TextUtils.isEmpty(userJson)) {
            return null
        } else {
            return Gson().fromJson(userJson, UserB::class.java)
        }
    }

    /**
     * 是否登录
     */
    override fun isLogin(): Boolean {
        // Login state is derived, not stored: it is true exactly when a user JSON is present, and
        // each call reads and parses that JSON again.
        return getUser() != null
    }

    /**
     * 设置user信息
     * @param user UserB
     */
    override fun setUser(user: UserB?) {
        // When user is null the value put is null, which SharedPreferences treats like remove, so
        // setUser(null) logs out just as clearUser does; apply updates the in-memory values at
        // once and writes to disk in the background.
        OriginAppData.getContext()
            .getSharedPreferences(Const.APPNAME, Context.MODE_PRIVATE)
            .edit()
            .putString(SHARE_USER, user?.toJson())
            .apply()
    }


    /**
     * 清除user
     */
    override fun clearUser() {
        OriginAppData.getContext()
            .getSharedPreferences(Const.APPNAME, Context.MODE_PRIVATE).edit().remove(
                SHARE_USER
            ).apply()
    }


    /**
     * 清除userInfo
     */
    override fun clearUserInfo() {
        OriginAppData.getContext()
            .getSharedPreferences(Const.APPNAME, Context.MODE_PRIVATE).edit().remove(
                SHARE_USER_INFO
            ).apply()
    }


    /**
     * 设置userInfo
     * @param user UserInfoB
     */
    override fun setUserInfo(user: UserInfoB) {
        OriginAppData.getContext()
            .getSharedPreferences(Const.APPNAME, Context.MODE_PRIVATE).edit().putString(
                SHARE_USER_INFO, user.toJson()
            ).apply()
    }


    /**
     * 获取userInfo
     * @return UserInfoB?
     */
    override fun getUserInfo(): UserInfoB? {
        val userJson = OriginAppData.getContext()
            .getSharedPreferences(Const.APPNAME, Context.MODE_PRIVATE).getString(
                SHARE_USER_INFO, ""
            )
        if (TextUtils.isEmpty(userJson)) {
            return null
        } else {
            return Gson().fromJson(userJson, UserInfoB::class.java)
        }
    }

}
