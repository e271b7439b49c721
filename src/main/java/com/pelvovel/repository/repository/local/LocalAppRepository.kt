package com.pelvovel.repository.repository.local

import com.pelvovel.repository.bean.base.AppSharePreB

/**
 * Holds one app-wide AppSharePreB; changes are made through saveShareStuff.
 */
interface LocalAppRepository{

    /**
     * 获取appshare对象
     */
    fun getAppShare() : AppSharePreB

    /**
     * 存储share对象
     * @param fn Function1<[@kotlin.ParameterName] AppSharePreB, Unit>
     */
    fun saveShareStuff(fn: (AppSharePreB) -> Unit)

    /**
     * 清除appshare对象
     */
    fun clearAppShare()

}
