/*
 * Collects a nickname, mobile number, SMS code and optional invite code, validates them, and hands
 * requests to a RegisterContract.Presenter. Field changes give live warnings, and the protocol
 * checkbox toggles the submit button. The presenter calls back through the View methods to start
 * or stop the SMS countdown and to open the login or agreement page. The presenter must exist
 * before any click handler runs, because each handler calls it.
 */
package com.dorsatix.client.module.account.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.account.login4mobile.LoginByMobileActivity
import com.dorsatix.client.module.others.protocol.ProtocolPageActivity
import com.pelvovel.repository.bean.store.StoreAgreementB
import com.pelvovel.universalib.helper.SMSCountDownTimer
import com.pelvovel.universalib.interfaces.MyTextWatcher
import com.pelvovel.universalib.ktx.checkIsFalseAndToast
import com.pelvovel.universalib.ktx.checkIsNullAndToast
import com.pelvovel.universalib.ktx.content
import com.pelvovel.universalib.ktx.isEmpty
import com.pelvovel.universalib.ktx.isMobileNo
import com.pelvovel.universalib.ktx.addClickAreaByKeyWord
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.modifyLeftDrawable
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.widget.SimpleView
import java.util.regex.Pattern

class RegisterActivity : BaseViewActivity(), RegisterContract.View {

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, RegisterActivity::class.java)
        }
    }


    /**
     * Assigned in beforeViewAttach, so it is set before initViews installs the click handlers that
     * use it.
     */
    private lateinit var mPresenter: RegisterContract.Presenter

    // 验证码计时器
    private val smsCounter: SMSCountDownTimer by lazy {
        // Lazy, so the timer is built on first use, which can be the endCountDown call in
        // onDestroy even if no code was ever requested.
        SMSCountDownTimer(findViewById<SimpleView>(R.id.btn_get_code))
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        // Registering the presenter as a lifecycle observer lets it receive this activity's
        // lifecycle events without further calls from here.
        mPresenter = RegisterPresenterImpl(this).apply {
            lifecycle.addObserver(this)
        }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
    }

    private fun initViews() {
        // 状态栏颜色及Toolbar
        StatusBarManager.setColorPro(this,R.color.white)
        ToolBarManager.with(this, getContentView())
            .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
            .setTitle("账号注册")

        // 昵称过长提示
        findViewById<EditText>(R.id.et_nickname).addTextChangedListener(object : MyTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only warns: a nickname longer than 15 characters is not blocked, and the toast
                // repeats on every further edit.
                if (s.toString().length > 15) {
                    toast("商户名称不要太长")
                }
            }
        })


        // 手机号格式提示
        findViewById<EditText>(R.id.et_mobile).addTextChangedListener(object : MyTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The format check waits until at least 11 characters are typed, so a partial
                // number such as "138" gives no warning.
                if (s.toString().length >= 11 && !s.toString().isMobileNo()) {
                    toast("请输入正确的电话号码")
                }
            }
        })

        // 点击登录
        findViewById<TextView>(R.id.tv_login_tip).addClickAreaByKeyWord(
            keyWord = "点击登录",
            col = ContextCompat.getColor(getContext(), R.color.colorRed),
            needUnderLine = false
        ) {
            // An empty string is passed because no registered number exists on this path.
            jump2LoginPage("")
        }

        // 同意协议的状态变化监听
        findViewById<CheckBox>(R.id.cb_protocol).modifyLeftDrawable(R.drawable.universal_cb_selector)
        // The submit button follows the checkbox, and onSubmit still re-checks isChecked before
        // registering.
        findViewById<CheckBox>(R.id.cb_protocol).setOnCheckedChangeListener { _, isChecked ->
            findViewById<TextView>(R.id.btn_submit).isEnabled = isChecked
        }

        // 点击协议
        findViewById<TextView>(R.id.tv_protocol).setOnClickListenerPro {
            mPresenter.getAgreement()
        }

    }

    /**
     * Guards the receiver TextView on the given fields.
     */
    fun TextView.addGuard(vararg editText: EditText) {
        isEnabled = editText.isEmpty()
        editText.forEach {
            it.addTextChangedListener(object : MyTextWatcher() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // On each edit the state is reset to enabled, then turned off again if any
                    // guarded field is empty.
                    isEnabled = true
                    editText.forEach {
                        if (it.isEmpty())
                            isEnabled = false
                    }
                }
            })
        }
    }

    /**
     * 获取验证码
     */
    fun onGetCode(v: View) {
        // Returns from onGetCode before any request when the mobile field fails the check, so no
        // code is requested for it.
        findViewById<EditText>(R.id.et_mobile).run {
            if (checkIsNullAndToast()) {
                return
            }
        }

        mPresenter.getVerifyCode(findViewById<EditText>(R.id.et_mobile).content)
    }

    /**
     * 提交
     */
    fun onSubmit(v: View) {

        // Checks run in a fixed order, nickname, then mobile, then verification code, and the
        // first failure shows its toast and stops submission.
        findViewById<EditText>(R.id.et_nickname).run {
            if (content.isNotBlank().checkIsFalseAndToast("请输入昵称")) {
                return
            }
        }

        findViewById<EditText>(R.id.et_nickname).run {
            // Only letters, digits and underscores pass, so "ab_1" is accepted while "ab-1" or a
            // nickname with spaces is rejected.
            if (Pattern.matches("^[A-Za-z_0-9]+$", content).checkIsFalseAndToast("昵称只能使用字母、数字、下划线")) {
                return
            }
        }

        findViewById<EditText>(R.id.et_mobile).run {
            if (checkIsNullAndToast()) {
                return
            }
        }

        findViewById<EditText>(R.id.et_mobile).run {
            if (content.isMobileNo().checkIsFalseAndToast("请输入正确的电话号码")) {
                return
            }
        }

        findViewById<EditText>(R.id.et_verify_code).run {
            if (checkIsNullAndToast()) {
                return
            }
        }


        val nickName = findViewById<EditText>(R.id.et_nickname).content
        val mobile = findViewById<EditText>(R.id.et_mobile).content
        val code = findViewById<EditText>(R.id.et_verify_code).content
        // The invite code is not validated and is sent even when empty.
        val inviteCode = findViewById<EditText>(R.id.et_invite_person).content

        val isProtocolChecked = findViewById<CheckBox>(R.id.cb_protocol).isChecked

        if (!isProtocolChecked) {
            toastFail("请先阅读及同意协议")
            return
        }

        mPresenter.register(mobile, code, nickName, inviteCode)

    }


    override fun startCountDown() {
        smsCounter.startCountTime()
    }

    override fun endCountDown() {
        smsCounter.endCountTime()
    }


    override fun onDestroy() {
        // Stops the SMS countdown before the activity is destroyed.
        endCountDown()
        super.onDestroy()
    }

    override fun jump2LoginPage(mobile: String) {
        startActivity(
            LoginByMobileActivity.newIntent(
                getContext(),
                mobile
            )
        )
        // After the login page starts, this screen is closed through the back action.
        onBackPressed()
    }

    override fun jump2WebPage(agreement: StoreAgreementB) {
        startActivity(ProtocolPageActivity.newIntent(getContext(),agreement))
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_register
    }


}
