/*
 * Confirmation screen shown after onboarding succeeds. It sets a white status bar and a toolbar
 * with a back icon and a success title, and its only button leaves the screen through back
 * navigation.
 */
package com.dorsatix.client.module.store.settle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import kotlinx.android.synthetic.main.activity_store_settle_finish.*

class StoreSettleFinishActivity:BaseViewActivity(){

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, StoreSettleFinishActivity::class.java)
        }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        StatusBarManager.setColorPro(this,R.color.white)
        ToolBarManager.with(this, getContentView())
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
                .setTitle("提交成功")

        // Uses onBackPressed rather than finish, so any back handling defined by the base activity
        // also applies here.
        btn_submit.setOnClickListenerPro {
            onBackPressed()
        }
    }

    override fun getLayoutResID() = R.layout.activity_store_settle_finish
}
