/*
 * Application subclass that starts app-wide services once and keeps a process-wide registry of
 * live activities. A lifecycle callback adds each created activity to a stack and removes it when
 * destroyed. The companion's close and finish helpers all work from that stack, so they only see
 * activities created after onCreate registered the callback. The companion also holds the selected
 * city, whose setter writes it through to the local app repository, plus a numeric version
 * comparison. Startup order matters: context is set first because the later initialisers read it.
 */
package com.dorsatix.client

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.dorsatix.client.module.account.login.LoginActivity
import com.dorsatix.client.module.main.MainActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.pelvovel.gmap.core.location.LocationCenter
import com.pelvovel.lib.push.PushCenter
import com.pelvovel.payment.PaymentCenter
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.sharesdk.UmengCenter
import com.pelvovel.universalib.OriginAppData
import com.pelvovel.universalib.interfaces.MyActivityLifeCycleCallbacks
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.zaaach.citypicker.model.LocatedCity
import java.util.Stack
import kotlin.properties.Delegates
import www.weimu.io.silentupdate.SilentUpdate
import www.weimu.io.silentupdate.core.dialog.DialogTipAction

class AppData : OriginAppData() {

    /**
     * This state lives as long as the process; currentActivity throws EmptyStackException when no
     * activity is tracked, because peek() on an empty Stack raises it.
     */
    companion object {
        /**
         * Assigned in onCreate; reading it earlier makes the notNull delegate throw
         * IllegalStateException.
         */
        var context: AppData by Delegates.notNull()

        //Activity栈
        private val activityList: Stack<Activity> = Stack()

        //当前显示的Activity
        val currentActivity: Activity
            get() = activityList.peek()!!

        /** True when [version] is above [current], number by number: "1.10.0" is above "1.2.7". */
        fun isNewerVersion(version: String, current: String): Boolean {
            // Parts that are not numbers count as 0, so "1.a" compares like "1.0".
            val versionParts = version.split(".").map { it.toIntOrNull() ?: 0 }
            val currentParts = current.split(".").map { it.toIntOrNull() ?: 0 }
            // Takes the first index where the two differ, treating missing parts as 0, so "1.2"
            // against "1.2.0" finds no such index and returns false.
            val i = (0 until maxOf(versionParts.size, currentParts.size))
                .firstOrNull { versionParts.getOrElse(it) { 0 } != currentParts.getOrElse(it) { 0 } } ?: return false
            return versionParts.getOrElse(i) { 0 } > currentParts.getOrElse(i) { 0 }
        }

        //结束除了MainActivity以外的所有Activity
        fun closeActivityExceptMain() {
            // The activities are only told to finish here; they leave the stack later, when
            // onActivityDestroyed runs.
            activityList.filter { it !is MainActivity }.forEach { it.finish() }
        }

        //结束除了LoginActivity以外的所有Activity
        fun closeActivityExceptLogin() {
            activityList.filter { it !is LoginActivity }.forEach { it.finish() }
        }

        //关闭某一类的Activity
        fun finishActivity(cls: Class<*>) {
            // iterate over a copy, finishActivity removes from the stack
            activityList.toList().forEach {
                if (it.javaClass == cls) finishActivity(it)
            }
        }

        //结束Activity
        fun finishActivity(activity: Activity?) {
            activity?.let {
                // Removed at once rather than waiting for the destroy callback, whose own remove
                // then finds nothing to remove.
                activityList.remove(it)
                it.finish()
            }
        }

        //退出app
        fun exitApp() {
            // Finishes every tracked activity without ending the process; stack removal is left to
            // the destroy callback.
            activityList.forEach {
                it.finish()
            }
        }

        /**
         * Renames the generated setter so it does not clash on the JVM with the explicit setCity
         * below; every assignment saves the name, province and code to the local app repository.
         */
        @set:JvmName("updateCity")
        var city: LocatedCity = LocatedCity("厦门", "福建省", "1")
            set(value) {
                field = value
                RepositoryFactory.local().appRepository().saveShareStuff {
                    it.city = value.name
                    it.province = value.province
                    it.locationCode = value.code
                }
            }
        fun setCity(value: LocatedCity) { city = value }
    }

    /**
     * context is assigned first because the initialisers below use it. The lifecycle callback is
     * registered next, so activities created from then on are tracked.
     */
    override fun onCreate() {
        super.onCreate()
        context = this
        initActivityCallback()
        initSmartRefreshLayout()
        //初始化静默升级及升级界面
        initSilentUpdate(context)
        //初始化友盟
        initUmeng()
        //初始化定位
        initLocation()
        //支付初始化
        PaymentCenter.init(context)
    }

    private fun initLocation() {
        LocationCenter.init(this)
        val appShare = RepositoryFactory.local().appRepository().getAppShare()
        // Restores the last saved city; assigning through the setter writes the same values back
        // to the repository.
        city = LocatedCity(appShare.city, appShare.province, appShare.locationCode)
    }

    //Activity回调
    private fun initActivityCallback() {
        registerActivityLifecycleCallbacks(object : MyActivityLifeCycleCallbacks() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activityList.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
                activityList.remove(activity)
            }
        })
    }

    private fun initSmartRefreshLayout() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(MaterialHeaderCreator)
    }

    //初始化静默升级
    private fun initSilentUpdate(context: AppData) {
        val action: DialogTipAction = object : DialogTipAction {
            // One action serves both the download and install prompts; each button dismisses the
            // dialog before running its callback.
            override fun show(context: Context, updateContent: String, positiveClick: () -> Unit, negativeClick: () -> Unit) {
                val dialog = MaterialDialog.Builder(context)
                        .customView(R.layout.dialog_update, false)
                        .show()
                dialog.customView?.let {
                    val view = it.findViewById<TextView>(R.id.tv_content)
                    view.text = updateContent
                    it.findViewById<TextView>(R.id.btn_update).setOnClickListenerPro {
                        dialog.dismiss()
                        positiveClick.invoke()
                    }
                    it.findViewById<TextView>(R.id.btn_ignore).setOnClickListenerPro {
                        dialog.dismiss()
                        negativeClick.invoke()
                    }
                }
            }
        }
        SilentUpdate.init(context)
        SilentUpdate.setIntervalDay(0)
        SilentUpdate.setDownLoadTipDialog(action)
        SilentUpdate.setInstallTipDialog(action)
    }

    private fun initUmeng() {
        UmengCenter.init(context, "MostClient")
        PushCenter.init(context)
    }

    override fun isDebug() = false
}
