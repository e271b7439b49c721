/*
 * Password change screen. It checks that the old and new password fields are filled on submit and
 * passes both to the presenter. When the presenter reports success through `modifySuccess`, it
 * shows a toast and logs the user out through `UserCenter`. The presenter is created lazily and
 * registered as a lifecycle observer on first use. The toolbar is set up after the view attaches.
 */
package com.dorsatix.client.module.userinfo.modify.password

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.dorsatix.business.module.userinfo.modify.password.ModifyPwdContract
import com.dorsatix.business.module.userinfo.modify.password.ModifyPwdPresenterImpl
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager

import unnamed.UserCenter

class ModifyPasswordActivity : BaseViewActivity(), ModifyPwdContract.View, View.OnClickListener {

    companion object {
        fun newIntent(context: Context) = Intent(context, ModifyPasswordActivity::class.java)
    }

    /**
     * Built on first access, which is the first submit with both fields filled; `also` registers
     * it with the lifecycle at that moment, so it is never registered twice.
     */
    private val mPresenter: ModifyPwdPresenterImpl by lazy {
        ModifyPwdPresenterImpl(this).also { lifecycle.addObserver(it) }
    }

    /**
     * Called by the presenter once the change succeeds; the toast asks the user to log in again,
     * and `logOut` ends the current session.
     */
    override fun modifySuccess() {
        toast("修改密码成功，请重新登录")
        UserCenter.logOut()
    }

    override fun getLayoutResID() = R.layout.activity_modify_password
    private fun initToolBar() {
        //设置状态栏颜色
        StatusBarManager.setColorPro(this, R.color.white)
        //设置工具条
        ToolBarManager.with(this, getContentView())
                //返回按钮
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
                .setTitle("修改密码")

    }

    /**
     * Only delegates to the base class; no setup happens here.
     */
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        initToolBar()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onClick(v: View?) {
        // `v!!` throws if a null view is passed, and any id other than `btn_submit` is ignored.
        when (v!!.id) {
            R.id.btn_submit -> {
                val oldPwd = findViewById<EditText>(R.id.et_old_pwd).text.toString()
                // `isEmpty` rejects only zero-length text, so a value of "   " passes and is sent
                // as typed.
                if (TextUtils.isEmpty(oldPwd)) {
                    toast("请输入旧密码")
                    return
                }


                val newPwd = findViewById<EditText>(R.id.et_new_pwd).text.toString()
                if (TextUtils.isEmpty(newPwd)) {
                    toast("请输入新密码")
                    return
                }
                //发起请求

                mPresenter.modifyPwd(newPwd, oldPwd)
            }
        }
    }


}
