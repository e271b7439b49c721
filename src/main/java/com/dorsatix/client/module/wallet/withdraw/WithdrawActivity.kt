/*
 * Runs the withdraw form. After the view attaches, it sets up the toolbar and listeners, then asks
 * the presenter for withdraw info, which comes back through getWithDrawSuccess and is kept in
 * withDrawInfo. Until then the fill-all button and the limit check do nothing. Each edit re-checks
 * the amount against maxWithdrawMoney and recomputes the fee line. Confirm sends the parsed
 * amount, and the success callback opens WithdrawSuccessActivity and closes this screen.
 */
package com.dorsatix.client.module.wallet.withdraw

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.pelvovel.repository.bean.wallet.WithdrawInfo
import com.pelvovel.universalib.interfaces.MyTextWatcher
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager

class WithdrawActivity : BaseViewActivity(), WithdrawContract.View {

    companion object {
        fun newIntent(context: Context) = Intent(context, WithdrawActivity::class.java)
    }

    /**
     * Built on first use, which is the getWithdrawData call in afterViewAttach, and registered
     * then as an observer of this activity's lifecycle.
     */
    private val mPresenter: WithdrawPresenterImpl by lazy { return@lazy WithdrawPresenterImpl(this).also { lifecycle.addObserver(it) } }

    private lateinit var withDrawInfo : WithdrawInfo

    override fun getWithDrawSuccess(result: WithdrawInfo?) {
        // A null result ends in a NullPointerException before withDrawInfo or any label is set.
        if (result == null) throw NullPointerException()
        withDrawInfo = result
        findViewById<TextView>(R.id.tv_real_name).text = "提现到微信钱包（${result.realname}）"
        findViewById<TextView>(R.id.tv_total_money).text = "总余额：￥${result.balance}"
        // The fee shows 0.00 because no amount is typed yet; the watcher rewrites this line once
        // an amount within the limit is entered.
        findViewById<TextView>(R.id.tv_hl).text = "额外扣除￥0.00手续费（费率${result.serviceCharge}%）"
    }

    override fun withdrawSuccess() {
        startActivity(WithdrawSuccessActivity.newIntent(this))
        // Finishing here takes the form off the back stack, so leaving the success screen does not
        // come back to it.
        finish()
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)

    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        initTitle()
        initClickListener()
        mPresenter.getWithdrawData()
    }


    private fun initTitle() {
        StatusBarManager.setColorPro(this,R.color.white)
        ToolBarManager
                .with(this,getContentView())
                .setTitle("提现")
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
    }

    /**
     * Holds the last fee computed by the amount watcher and is read only to build the fee label.
     */
    private var serviceChargeMoney = 0.00

    private fun initClickListener() {
        findViewById<TextView>(R.id.tv_all_withdraw).setOnClickListener {
          // There is no limit to fill in until the info has loaded.
          if (!::withDrawInfo.isInitialized) return@setOnClickListener
          // Setting the text fires the amount watcher, so the limit check and fee line update as
          // if the maximum had been typed.
          findViewById<EditText>(R.id.et_price).text = Editable.Factory.getInstance().newEditable(withDrawInfo.maxWithdrawMoney.toString())
        }
        val editText = findViewById<EditText>(R.id.et_price)
        /* 金额输入监听 */
        editText.addTextChangedListener(object : MyTextWatcher() {
            @RequiresApi(Build.VERSION_CODES.O)
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Non-empty text turns confirm on first, so that the limit check below can still
                // turn it off again for an amount over the maximum.
                if (TextUtils.isEmpty(s.toString())) {
                   findViewById<TextView>(R.id.btn_confirm).isEnabled = false
                } else {
                    findViewById<TextView>(R.id.btn_confirm).isEnabled = true
                }
                // Empty text, or no info loaded yet, skips the limit check, so the fee line keeps its
                // last value. Text that is no number yet (".") counts as 0.
                if (findViewById<EditText>(R.id.et_price).text.toString() != "" && ::withDrawInfo.isInitialized) {
                    //输入金额超过可提现金额
                    if ((findViewById<EditText>(R.id.et_price).text.toString().toDoubleOrNull() ?: 0.0) > withDrawInfo.maxWithdrawMoney) {
                        findViewById<TextView>(R.id.tv_more_than_price).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.btn_confirm).isEnabled = false
                    } else {
                        // The fee is the amount times the rate as a percent. For example, typing
                        // 200 with serviceCharge 5 gives 200 * (5.0 / 100) = 10.0, which is put
                        // into the label as ￥10.0 without rounding.
                        serviceChargeMoney = (findViewById<EditText>(R.id.et_price).text.toString().toDoubleOrNull() ?: 0.0) * (withDrawInfo.serviceCharge.toDouble()/100)
                        findViewById<TextView>(R.id.tv_hl).text = "额外扣除￥${serviceChargeMoney}手续费（费率${withDrawInfo.serviceCharge}%）"
                        // Confirm is left alone here because the empty check above has already
                        // enabled it for non-empty text.
                        findViewById<TextView>(R.id.tv_more_than_price).visibility = View.GONE
                    }
                }
            }
        })
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            val withdrawPrice = findViewById<EditText>(R.id.et_price).text.toString()
            // Sends the typed text parsed as a Double; text that is no number is sent as 0, which the
            // server refuses.
            mPresenter.doWithdraw(withdrawPrice.toDoubleOrNull() ?: 0.0)
        }
    }

    override fun getLayoutResID(): Int = R.layout.activity_withdraw
}
