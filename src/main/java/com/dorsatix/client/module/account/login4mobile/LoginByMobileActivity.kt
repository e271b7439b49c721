/*
 * Phone-number login screen acting as the view side of LoginByMobileContract. It checks the input
 * and the agreement checkbox, then passes verify-code requests and login to a presenter it creates
 * and registers as a lifecycle observer. The presenter answers through startCountDown,
 * endCountDown and jump2HomePage, which drive the timer on the code button and the move to the
 * main screen. An optional mobile extra prefills the number field.
 */
package com.dorsatix.client.module.account.login4mobile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorsatix.client.AppData
import com.dorsatix.client.R
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.account.login4wechat.LoginByWechatActivity
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.module.others.protocol.ProtocolPageActivity
import com.pelvovel.repository.bean.store.StoreAgreementB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.helper.SMSCountDownTimer
import com.pelvovel.universalib.ktx.addClickAreaByKeyWord
import com.pelvovel.universalib.ktx.addGuard
import com.pelvovel.universalib.ktx.checkIsFalseAndToast
import com.pelvovel.universalib.ktx.checkIsNullAndToast
import com.pelvovel.universalib.ktx.content
import com.pelvovel.universalib.ktx.isMobileNo
import com.pelvovel.universalib.ktx.setSelectionEnd
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.widget.SimpleView
import kotlinx.android.synthetic.main.activity_login_by_mobile.*

class LoginByMobileActivity : BaseViewActivity(), LoginByMobileContract.View {

    companion object {
        fun newIntent(context: Context) = Intent(context, LoginByMobileActivity::class.java)
        /**
         * This builder stores the number under the key mobile, which initViews reads back to
         * prefill the field.
         */
        fun newIntent(context: Context, mobile: String) =
            Intent(context, LoginByMobileActivity::class.java).apply {
                putExtra("mobile", mobile)
            }
    }

    private lateinit var mPresenter: LoginByMobileContract.Presenter

    // whether the user agreement checkbox is ticked
    private var isCheck = true

    // The timer and its button lookup are built the first time startCountDown or endCountDown
    // runs.
    private val smsCounter: SMSCountDownTimer by lazy {
        SMSCountDownTimer(findViewById<SimpleView>(R.id.btn_get_code))
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        // onGetCode and onSubmit use the lateinit mPresenter, so a click that reached them before
        // this ran would throw UninitializedPropertyAccessException.
        LoginByMobilePresenterImpl(this).also {
            lifecycle.addObserver(it)
            mPresenter = it
        }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
        initToolBar()
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_login_by_mobile
    }

    private fun initToolBar() {
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(this, contentView)
            .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
            .setTitle("手机登录")
    }

    private fun initViews() {

        StatusBarManager.setColorPro(this, R.color.white)

        // A missing extra becomes an empty string. isBlank also rejects whitespace-only values, so
        // in both cases the field is left untouched.
        val mobile = intent.getStringExtra("mobile") ?: ""

        if (!mobile.isBlank()) {
            et_mobile.setText(mobile)
            et_mobile.setSelectionEnd()
        }

        btn_submit.addGuard(arrayOf(et_mobile, et_verify_code))

        // Each tap flips isCheck and swaps the checkbox drawable. onSubmit refuses to log in while
        // isCheck is false.
        iv_check.setOnClickListener {
            if (isCheck) {
                this.isCheck = false
                iv_check.setImageDrawable(resources.getDrawable(R.drawable.universal_cb_d))
            } else {
                this.isCheck = true
                iv_check.setImageDrawable(resources.getDrawable(R.drawable.universal_cb_p))
            }
        }

        iv_wechat.setOnClickListener {
            startActivity(LoginByWechatActivity.newIntent(context, 0))
        }

        val tv_protocol = findViewById<TextView>(R.id.tv_protocol)
        tv_protocol.addClickAreaByKeyWord("大多数用户协议") {
            RepositoryFactory.remote().storeRepository()
                .getStoreAgreement("大多数用户协议")
                .subscribe(object : OnRequestObserver<StoreAgreementB?>(this) {
                    override fun onSucceed(agreement: StoreAgreementB?): Boolean {
                        if (agreement != null) {
                            startActivity(ProtocolPageActivity.newIntent(context, agreement))
                        }
                        return true
                    }
                })
        }

    }

    fun onGetCode(v: View) {
        // Only this field check gates the code request. The number format test is applied in
        // onSubmit alone.
        if (et_mobile.checkIsNullAndToast()) return
        mPresenter.getVerifyCode(et_mobile.content)
    }

    fun onSubmit(v: View) {
        // The checks run in order: number format, then the code field, then the agreement tick.
        // The first failure shows its message and returns, so login is reached only when all three
        // pass.
        if (et_mobile.content.isMobileNo().checkIsFalseAndToast("请输入正确的电话号码")) return
        if (et_verify_code.checkIsNullAndToast()) return
        if (!isCheck) {
            toast("请勾选同意按钮")
            return
        }
        mPresenter.login(phonenumber = et_mobile.content, code = et_verify_code.content)
    }

    override fun startCountDown() {
        smsCounter.startCountTime()
    }

    override fun endCountDown() {
        smsCounter.endCountTime()
    }

    override fun onDestroy() {
        // This runs even if no code was ever requested. Because smsCounter is lazy, it may build
        // the timer just to end it.
        endCountDown()
        super.onDestroy()
    }

    override fun jump2HomePage() {
        // This is the same exit as a stored login on LoginActivity: open MainActivity, then call
        // closeActivityExceptMain.
        startActivity(MainActivity.newIntent(context))
        AppData.closeActivityExceptMain()
    }

}
