/*
 * Screen for changing the bound phone number with a verification code. The code button asks the
 * presenter to send a code. On `getCodeSuccess` the button is disabled and a Handler runs a
 * once-per-second countdown on its label, then re-enables it. Submit checks that the phone and
 * code fields are filled and calls `modifyPhone`, and `modifySuccess` shows a toast and logs out.
 * `onDestroy` drops pending countdown messages.
 */
package com.dorsatix.client.module.userinfo.modify.phone

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.dorsatix.business.module.userinfo.modify.phone.ModifyPhoneContract
import com.dorsatix.business.module.userinfo.modify.phone.ModifyPhonePresenterImpl
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager

import unnamed.UserCenter

class ModifyPhoneActivity : BaseViewActivity(), ModifyPhoneContract.View, View.OnClickListener {

    companion object {
        fun newIntent(context: Context) = Intent(context, ModifyPhoneActivity::class.java)
    }

    private val mPresenter: ModifyPhonePresenterImpl by lazy {
        ModifyPhonePresenterImpl(this).also { lifecycle.addObserver(it) }
    }


    override fun getLayoutResID() = R.layout.activity_modify_phone

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        initToolBar()
    }

    /**
     * Called by the presenter after the number changes; the user is logged out and must sign in
     * again.
     */
    override fun modifySuccess() {

        toast("修改手机号成功，请重新登录")
        UserCenter.logOut()
    }

    override fun getCodeSuccess() {
        // Disabling before the countdown starts stops repeat taps from requesting another code
        // while it runs.
        findViewById<Button>(R.id.btn_code).isEnabled = false
        mHandler.sendEmptyMessage(0)
    }

    /**
     * Countdown state shared across handler messages; it is reset to 60 when the countdown ends,
     * so the next one starts full.
     */
    private var count = 60
    /**
     * Created while the activity is constructed, so it uses that thread's Looper and its messages
     * run there.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Trace: the first message shows "60s", schedules the next message 1000 ms later and
            // drops `count` to 59. The steps continue through "1s", leaving `count` at 0. The next
            // message takes the else branch, about 60 seconds after the start.
            if (count > 0) {
                // If the button lookup returns null, the label update is skipped but the next tick
                // is still scheduled.
                if (findViewById<Button>(R.id.btn_code) != null)
                    findViewById<Button>(R.id.btn_code).text = "${count}s"
                sendEmptyMessageDelayed(0, 1000)
                count--
            } else {
                count = 60
                if (findViewById<Button>(R.id.btn_code) != null) {
                    findViewById<Button>(R.id.btn_code).isEnabled = true
                    findViewById<Button>(R.id.btn_code).text = "发送验证码"
                }

            }
        }
    }

    override fun onDestroy() {
        // Passing null removes every pending message, so the countdown stops touching views after
        // destroy.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initToolBar() {
        //设置状态栏颜色
        StatusBarManager.setColorPro(this, R.color.white)
        //设置工具条
        ToolBarManager.with(this, getContentView())
                //返回按钮
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
                .setTitle("修改绑定手机号")

    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_code -> {
                val phone = findViewById<EditText>(R.id.et_phone).text.toString()
                // Only emptiness is checked; any other phone format is left to the presenter.
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号")
                    return
                }
                mPresenter.sendCode(phone)
            }
            R.id.btn_submit -> {
                val phone = findViewById<EditText>(R.id.et_phone).text.toString()
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号")
                    return
                }
                val code = findViewById<EditText>(R.id.et_code).text.toString()
                if (TextUtils.isEmpty(code)) {
                    toast("请输入验证码")
                    return
                }


                //发起请求

                mPresenter.modifyPhone(code, phone)
            }
        }
    }

}
