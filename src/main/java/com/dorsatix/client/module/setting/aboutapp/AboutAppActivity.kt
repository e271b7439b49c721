package com.dorsatix.client.module.setting.aboutapp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.others.protocol.ProtocolPageActivity
import com.pelvovel.repository.bean.store.StoreAgreementB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager

/**
 * 关于大多数
 */
class AboutAppActivity : BaseViewActivity() {

    companion object {
        /**
         * Callers start this screen with this intent, which carries no extras, so the screen needs
         * no input.
         */
        fun newIntent(context: Context) = Intent(context, AboutAppActivity::class.java)
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        // initView looks views up with findViewById, so it runs here, after the layout from
        // getLayoutResID has been attached rather than in beforeViewAttach.
        initToolBar()
        initView()
    }

    private fun initView() {
        val tvVersion = findViewById<TextView>(R.id.tv_version)
        tvVersion.setText("V 1.2.7")

        val tvCopyright = findViewById<TextView>(R.id.tv_code)
        tvCopyright.setText(Html.fromHtml("copyright &#169 2018-2019 Examplesoft.All Rights Reserved."))

        findViewById<TextView>(R.id.tv_fuwuxieyi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Every tap issues a fresh request with no guard, so repeated taps start separate
                // requests, and each that succeeds opens its own page.
                RepositoryFactory.remote()
                        .storeRepository()
                        .getStoreAgreement("大多数服务协议")
                        .subscribe(object : OnRequestObserver<StoreAgreementB>(this@AboutAppActivity) {
                            override fun onSucceed(agreement: StoreAgreementB?): Boolean {
                                // A null agreement opens nothing; the observer returns true in
                                // both branches.
                                if (agreement != null) {
                                    startActivity(ProtocolPageActivity.newIntent(this@AboutAppActivity.context, agreement))
                                }
                                return true
                            }
                        })
            }


        })

        // Same request-and-open flow as the link above, asking for the merchant agreement title
        // instead.
        findViewById<TextView>(R.id.tv_ruzhuxieyi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RepositoryFactory.remote()
                        .storeRepository()
                        .getStoreAgreement("大多数商家入驻协议")
                        .subscribe(object : OnRequestObserver<StoreAgreementB>(this@AboutAppActivity) {
                            override fun onSucceed(agreement: StoreAgreementB?): Boolean {
                                if (agreement != null) {
                                    startActivity(ProtocolPageActivity.newIntent(this@AboutAppActivity.context, agreement))
                                }
                                return true
                            }
                        })
            }


        })
    }

    private fun initToolBar() {
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(this, contentView)
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
                .setTitle("关于大多数")
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_about_app
    }

}
