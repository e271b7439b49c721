/*
 * Shows the settings screen, with the cache size, a fixed version label and rows for feedback,
 * about, rating, cache clearing and logout. Each time the screen resumes, it asks the remote app
 * repository for the latest version. The result is stored in checkVersion, and the red dot on the
 * version row is shown when that version is newer than "1.2.7". Tapping the version row starts
 * SilentUpdate.activeUpdate only while that dot is visible and a version result is stored.
 */
package com.dorsatix.client.module.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dorsatix.client.AppData
import com.dorsatix.client.R
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.setting.aboutapp.AboutAppActivity
import com.dorsatix.client.module.setting.feedback.FeedbackActivity
import com.pelvovel.repository.bean.app.CheckVersionB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.ktx.clearAllCache
import com.pelvovel.universalib.ktx.getTotalCacheSize
import com.pelvovel.universalib.ktx.openMark
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible
import kotlinx.android.synthetic.main.activity_setting.*
import unnamed.UserCenter
import www.weimu.io.silentupdate.SilentUpdate

class SettingActivity : BaseViewActivity(), View.OnClickListener {
    /**
     * Holds the latest checkUpdate result, which can be null, and is replaced on every resume.
     */
    private var checkVersion: CheckVersionB?=null
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        initToolBar()
        initView()
    }

    private fun initView() {
        try {
            // Falls back to "0K" when computing the cache size throws.
            tv_cache.text = getTotalCacheSize(this)
        } catch (e: Exception) {
            tv_cache.text = "0K"
            e.printStackTrace()
        }

        // The comparison in checkUpdate uses its own "1.2.7" literal, so the displayed label and
        // the comparison baseline are two separate values.
        tv_version.text = "V 1.2.7"

        rl_version.setOnClickListenerPro {
            //检测到新版本
            if (sv_red_dot.visibility== View.VISIBLE){
               // checkVersion can still be null, in which case the tap does nothing even with the
               // dot visible.
               checkVersion?.apply {
                   SilentUpdate.activeUpdate(url,version,content)
                        }
                     }
        }

    }

    private fun initToolBar() {
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(this, getContentView())
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
                .setTitle("设置")
    }

    override fun onClick(v: View?) {
        // Feedback and about open their own screens, score opens the rating page, and logout is
        // passed to UserCenter.
        when (v!!.id) {
            R.id.rl_feedback -> startActivity(FeedbackActivity.newIntent(context))
            R.id.rl_about -> startActivity(AboutAppActivity.newIntent(context))
            R.id.rl_score -> openMark(this)
            R.id.rl_cache -> {
                // Clears both the SilentUpdate cache and the app cache, then sets the label to
                // "0K" instead of measuring the size again.
                SilentUpdate.clearCache()
                clearAllCache(this)
                toast(this, "清除缓存成功")
                tv_cache.text = "0K"
            }
            R.id.btn_logout -> UserCenter.logOut()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the red dot is refreshed after returning from another screen.
        checkUpdate()
    }

    private fun checkUpdate(){
        RepositoryFactory.remote().appRepository().checkUpdate()
                .subscribe(object :OnRequestObserver<CheckVersionB>(){
                    override fun onSucceed(result: CheckVersionB?): Boolean {
                        // Stored even when the result is null, which clears any earlier version.
                        this@SettingActivity.checkVersion=result
                        result?.apply {
                            // Compared number by number; for example "1.10.0" is greater than "1.2.7".
                            if (AppData.isNewerVersion(version, "1.2.7")) sv_red_dot.visible()
                            else sv_red_dot.gone()
                        }

                        return true
                    }
                })
    }

    override fun getLayoutResID(): Int = R.layout.activity_setting

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SettingActivity::class.java)
        }
    }
}
