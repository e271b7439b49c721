/*
 * Collects a phone number and an SMS code and hands them, together with the key from the launch
 * intent, to BindPhonePresenterImpl. Clicking btn_code asks the presenter to send a code, and
 * getCodeSuccess then starts a countdown on that button. Clicking btn_submit calls modifyPhone.
 * modifySuccess logs the returned user into UserCenter, loads the user info and, once it arrives,
 * opens MainActivity and leaves this screen.
 */
package com.dorsatix.client.module.userinfo.bind

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.View

import com.dorsatix.business.module.userinfo.bind.BindPhonePresenterImpl
import com.dorsatix.client.AppData
import com.dorsatix.client.R
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.main.MainActivity
import com.pelvovel.repository.bean.account.UserB
import com.pelvovel.repository.bean.account.UserInfoB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.helper.SMSCountDownTimer
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager

import kotlinx.android.synthetic.main.activity_bind_phone.*

import unnamed.UserCenter

class BindPhoneActivity : BaseViewActivity(), BindPhoneContract.View, View.OnClickListener {

    companion object {
        /**
         * The key is stored under the "key" extra, which beforeViewAttach reads back and later
         * passes unchanged to modifyPhone.
         */
        fun newIntent(context: Context, key: String): Intent {
            val intent = Intent(context, BindPhoneActivity::class.java)
            intent.putExtra("key", key)
            return intent
        }
    }

    /**
     * Because the property is lazy, the presenter is built and added as a lifecycle observer only
     * when a click first uses it.
     */
    private val mPresenter: BindPhonePresenterImpl by lazy { BindPhonePresenterImpl(this).also { lifecycle.addObserver(it) } }

    override fun getLayoutResID(): Int {
        return R.layout.activity_bind_phone
    }
    /**
     * Both branches of onClick overwrite this, so submit sends whatever the field holds at that
     * moment.
     */
    var phone = ""
    var key = ""
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
        key = intent.getStringExtra("key")
    }
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        initToolBar()
    }

    /**
     * The returned user is stored in UserCenter before getUserInfo issues its request.
     */
    override fun modifySuccess(result: UserB) {
        toast("绑定手机号成功")
        UserCenter.logIn(result)
        getUserInfo()

    }

    private fun getUserInfo() {
        RepositoryFactory.remote().accountRepository().getUserInfo()
                .subscribe(object : OnRequestObserver<UserInfoB>() {
                    // A null result does nothing but still returns true, so the screen stays open.
                    // Otherwise the info is cached, MainActivity is started, this screen is left
                    // and closeActivityExceptMain runs last.
                    override fun onSucceed(result: UserInfoB?): Boolean {
                        result?.apply {
                            UserCenter.setUserInfo(this)
                            toast("登录成功")
                            startActivity(MainActivity.newIntent(context))
                            onBackPressed()
                            AppData.closeActivityExceptMain()
                        }
                        return true
                    }
                })
    }

    override fun getCodeSuccess() {
       // Each successful send starts a new timer bound to btn_code.
       SMSCountDownTimer(btn_code).startCountTime()
    }

    private fun initToolBar() {
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(this, contentView)
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
                .setTitle("绑定手机号")
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onClick(v: View?) {

        when(v!!.id){
            R.id.btn_code ->{
                phone = et_phone.text.toString()
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号")
                    return
                }
                // Only the length is checked, not the digits: "1380013800" (10 characters) is
                // rejected, while any 11-character text passes.
                if(phone.length!=11){
                    toast("请输入正确手机号")
                    return
                }
                mPresenter.sendCode(phone)
            }
            // Repeats the btn_code phone checks, then requires a non-empty code before sending
            // code, phone and key.
            R.id.btn_submit ->{
                phone = et_phone.text.toString()
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号")
                    return
                }
                if(phone.length!=11){
                    toast("请输入正确手机号")
                    return
                }
                val code = et_code.text.toString()
                if (TextUtils.isEmpty(code)) {
                    toast("请输入验证码")
                    return
                }
                mPresenter.modifyPhone(code,phone,key)
            }
        }
    }
}
