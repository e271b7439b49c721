/*
 * Shows the result screen that WithdrawActivity opens after a successful withdraw, with the same
 * white status bar and back-arrow toolbar as the form. It loads no data, and its only action is
 * the confirm button.
 */
package com.dorsatix.client.module.wallet.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager

class WithdrawSuccessActivity : BaseViewActivity() {

    companion object {
        fun newIntent(context: Context) = Intent(context, WithdrawSuccessActivity::class.java)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        initTitle()
        initClickListener()
    }

    private fun initTitle() {
        StatusBarManager.setColorPro(this,R.color.white)
        ToolBarManager.with(this,getContentView())
                .setTitle("提现").setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
    }

    private fun initClickListener() {
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            // Confirm just closes this screen. The form already finished itself, so the user lands
            // on whatever screen opened the form.
            finish()
        }
    }

    override fun getLayoutResID(): Int = R.layout.activity_withdraw_success

}
