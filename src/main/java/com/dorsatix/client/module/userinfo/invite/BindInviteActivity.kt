/*
 * Takes an invite code typed into a VerifyCodeView and submits it through BindInvitePresenterImpl.
 * The view's completion callbacks toggle the submit button, so a request goes out only after
 * inputComplete has fired and no later invalidContent has disabled the button again. On
 * bindSuccess the screen shows a toast and finishes.
 */
package com.dorsatix.client.module.userinfo.invite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.views.verify_code.VerifyCodeView
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager

import kotlinx.android.synthetic.main.activity_bind_invite.*

class BindInviteActivity : BaseViewActivity(), BindInviteContract.View {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, BindInviteActivity::class.java)
        }
    }

    // Because the property is lazy, the presenter is created and added as a lifecycle observer on
    // the first submit click.
    private val mPresenter: BindInvitePresenterImpl by lazy { BindInvitePresenterImpl(this).also { lifecycle.addObserver(it) } }

    override fun getLayoutResID(): Int {
        return R.layout.activity_bind_invite
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)

    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        initToolBar()
        initView()
    }

    override fun bindSuccess() {
        toast("绑定成功")
        finish()
    }

    private fun initView() {
        // The button is disabled before the listener is attached, so nothing can be submitted
        // before the first input event.
        btn_submit.isEnabled = false
        verify_code_view.setInputCompleteListener(object : VerifyCodeView.InputCompleteListener {
            override fun invalidContent() {
                btn_submit.isEnabled = false
            }

            override fun inputComplete() {
                btn_submit.isEnabled = true
            }

        })
        btn_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // editContent is sent as it stands, with no further check here.
                mPresenter.bindInvitePerson(verify_code_view.editContent)
            }
        })
    }

    private fun initToolBar() {
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(this, contentView)
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
                .setTitle("")
    }
}
