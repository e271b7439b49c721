/*
 * Keeps one AppSharePreB settings object as JSON under a single key in the same preferences file
 * the account repository uses. getAppShare creates and stores a default object the first time it
 * finds nothing. saveShareStuff runs a read, mutate, write cycle around a caller's lambda, so
 * callers change fields without handling persistence themselves.
 */
package com.pelvovel.repository.repository.local.impl

import android.content.Context
import com.google.gson.Gson
import com.pelvovel.repository.bean.base.AppSharePreB
import com.pelvovel.repository.net.Const
import com.pelvovel.repository.repository.local.LocalAppRepository
import com.pelvovel.universalib.OriginAppData

class LocalAppRepositoryImpl private constructor() : LocalAppRepository{

    companion object {
        val instance: LocalAppRepository by lazy { LocalAppRepositoryImpl() }
    }

    private val SHAREAPP = "share_app"


    /**
     * 清除appshare对象
     */
    override fun clearAppShare() {
        OriginAppData.getContext()
            .getSharedPreferences(Const.APPNAME, Context.MODE_PRIVATE).edit().remove(
                SHAREAPP
            ).apply()
    }

    /**
     * 设置app share对象
     */
    private fun setAppShare(share: AppSharePreB) {
        OriginAppData.getContext()
            .getSharedPreferences(Const.APPNAME, Context.MODE_PRIVATE).edit().putString(
                SHAREAPP, share.toJson()
            ).apply()
    }

    /**
     * 获取appshare对象
     * @return AppSharePreB
     */
    override fun getAppShare(): AppSharePreB {
        val infoString = OriginAppData.getContext()
            .getSharedPreferences(Const.APPNAME, Context.MODE_PRIVATE)
            .getString(SHAREAPP, "")
        // First read: a new default object is written back, so later reads parse the stored values
        // instead of building a fresh one each time.
        if (infoString.isEmpty()) {
            val info = AppSharePreB()
            setAppShare(info)
            return info
        } else {
            return Gson().fromJson(infoString, AppSharePreB::class.java)
        }
    }

    /**
     * 存储share对象
     * @param fn Function1<[@kotlin.ParameterName] AppSharePreB, Unit>
     */
    override fun saveShareStuff(fn: (AppSharePreB) -> Unit) {
        // The lambda mutates this parsed copy in place; its changes reach storage only through the
        // setAppShare that follows, so anything changed after the lambda returns is not saved.
        var appshare = getAppShare()
        fn(appshare)
        setAppShare(appshare)
    }
}
