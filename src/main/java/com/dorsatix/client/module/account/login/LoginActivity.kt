/*
 * Entry screen for signing in. If the local account repository already reports a login, it opens
 * the main screen and calls closeActivityExceptMain. Otherwise the login layout offers phone
 * login, WeChat login and registration through onClick. A keyword inside the protocol text opens
 * the matching agreement.
 */
package com.dorsatix.client.module.account.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorsatix.client.AppData
import com.dorsatix.client.R
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.account.login4mobile.LoginByMobileActivity
import com.dorsatix.client.module.account.login4wechat.LoginByWechatActivity
import com.dorsatix.client.module.account.register.RegisterActivity
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.module.others.protocol.ProtocolPageActivity
import com.pelvovel.repository.bean.store.StoreAgreementB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.ktx.addClickAreaByKeyWord
import com.pelvovel.universalview.core.toolbar.StatusBarManager

class LoginActivity : BaseViewActivity() {

    companion object {
        fun newIntent(context: Context) = Intent(context, LoginActivity::class.java)
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        StatusBarManager.transparentPro(this)
        // A stored login skips the choice of login method. Nothing here returns or finishes, so
        // the code itself does not stop the rest of the setup.
        if (RepositoryFactory.local().accountRepository().isLogin()) {
            this.startActivity(MainActivity.newIntent(context))
            AppData.closeActivityExceptMain()
        }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
    }

    override fun getLayoutResID() = R.layout.activity_login

    private fun initViews() {
        val tv_protocol = findViewById<TextView>(R.id.tv_protocol)
        // Tapping the keyword fetches the agreement of that same name from the remote store
        // repository and opens it in ProtocolPageActivity. A null agreement opens nothing.
        tv_protocol.addClickAreaByKeyWord("大多数用户协议") {
            RepositoryFactory.remote().storeRepository()
                .getStoreAgreement("大多数用户协议")
                .subscribe(object : OnRequestObserver<StoreAgreementB?>(this) {
                    override fun onSucceed(agreement: StoreAgreementB?): Boolean {
                        if (agreement != null) {
                            startActivity(ProtocolPageActivity.newIntent(context, agreement))
                        }
                        // The same true is returned for a null agreement, so OnRequestObserver
                        // cannot tell the two outcomes apart.
                        return true
                    }
                })

        }
    }

    /**
     * Only the phone and WeChat login buttons and the register link are handled; clicks from any other view id do
     * nothing.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.btn_login_phone -> {
                startActivity(LoginByMobileActivity.newIntent(context))
            }
            R.id.btn_login_wechat -> {
                // The 0 here is the same value the phone login screen passes for its own WeChat
                // icon.
                startActivity(LoginByWechatActivity.newIntent(context, 0))
            }
            R.id.tv_register -> startActivity(RegisterActivity.newIntent(context))
        }
    }

}
