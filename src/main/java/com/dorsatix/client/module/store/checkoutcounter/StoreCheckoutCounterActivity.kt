/*
 * Runs the screen for paying a store: the user types an amount, sees a reward preview, and pays by
 * WeChat or from their balance. beforeViewAttach registers on the event bus, reads the store id
 * and creates the presenter. afterViewAttach builds the views and asks the presenter for user and
 * store data. The presenter answers through the View callbacks. WeChat results arrive as PayEventB
 * and are routed to success, fail or cancel. Observable delegates for balance, payType and info
 * push each new value straight into the widgets.
 */
package com.dorsatix.client.module.store.checkoutcounter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.account.login4wechat.LoginByWechatActivity
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.module.order.bill.BillResultActivity
import com.dorsatix.client.module.wallet.dialog.BindWeChatDialog
import com.dorsatix.client.types.BindWeChatType
import com.pelvovel.payment.event.PayEventB
import com.pelvovel.repository.bean.store.StoreHomePageInfoB
import com.pelvovel.universalib.helper.EventBusPro
import com.pelvovel.universalib.interfaces.MyTextWatcher
import com.pelvovel.universalib.ktx.checkIsFalseAndToast
import com.pelvovel.universalib.ktx.checkIsNullAndToast
import com.pelvovel.universalib.ktx.getContent
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.load4Round
import kotlinx.android.synthetic.main.activity_store_checkout_counter.*
import kotlin.properties.Delegates
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.UserCenter

class StoreCheckoutCounterActivity : BaseViewActivity(), StoreCheckoutCounterContract.View {

  private lateinit var mPresenter: StoreCheckoutCounterContract.Presenter
  private var isBindWeChat = false
  private var storeId = -1

  override fun beforeViewAttach(savedInstanceState: Bundle?) {
    EventBusPro.register(this)
    // Falls back to -1 when the intent carries no "id" extra; newIntent is what sets it.
    storeId = intent.getIntExtra("id", -1)
    val presenter = StoreCheckoutCounterPresenterImpl(this)
    // Registering the presenter as a lifecycle observer lets it receive this activity's lifecycle
    // events.
    lifecycle.addObserver(presenter)
    mPresenter = presenter
  }

  override fun afterViewAttach(savedInstanceState: Bundle?) {
    initViews()
    // Presenter requests are sent only after initViews because their callbacks write into the
    // views.
    mPresenter.getUserInfo()
    mPresenter.getHomePageInfo(storeId)
  }

  override fun onResume() {
    super.onResume()
  }

  private fun initViews() {
    StatusBarManager.setColorPro(this, R.color.white)

    ToolBarManager.with(this, getContentView())
      .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
      .setTitle("买单")
    et_number.addTextChangedListener(object : MyTextWatcher() {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val value = s.toString()
        // A blank or unfinished amount (such as ".") shows zero reward directly instead of asking
        // the presenter.
        if (value.toDoubleOrNull() == null) {
          showRewardMoney("0.00")
        } else {
          // Each parsable keystroke sends a request, e.g. "12.5" calls getRewardMoney(storeId,
          // 12.5), and the answer returns through showRewardMoney.
          mPresenter.getRewardMoney(storeId, value.toDouble())
        }
      }
    })
    // These assignments fire the observers: the WeChat radio gets checked and the cached balance
    // is shown, or "0" when no user info exists.
    payType = 0
    balance = UserCenter.getUserInfo()?.balacne ?: "0"
  }

  /**
   * Each assignment rewrites the label, e.g. "35.5" shows "（35.5元）". onSubmit parses this string
   * to compare against the amount.
   */
  private var balance: String by Delegates.observable("0") { _, _, value ->
    tv_payment_balance_number.text = "（${value}元）"
  }

  // 0: WeChat, 1: balance
  private var payType: Int by Delegates.observable(0) { _, _, value ->
    rb_payment_wechat.isChecked = value == 0
    rb_payment_balance.isChecked = value == 1
  }

  /**
   * Each payment radio's tag holds its payType as text, "0" or "1".
   */
  fun onRadioClick(v: View) {
    payType = v.tag.toString().toInt()
  }

  /**
   * An empty field toasts and stops. Unparsable text becomes 0.0 and fails the positive check.
   * WeChat goes straight to the presenter, while balance payment is first compared with balance
   * (balance "20", price 25 toasts "余额不足") and then confirmed in a dialog.
   */
  fun onSubmit(v: View) {
    if (et_number.checkIsNullAndToast()) return//检查金额
    val price = et_number.getContent().toDoubleOrNull() ?: 0.0
    if ((price > 0).checkIsFalseAndToast("付款金额必须大于0")) return
    when (payType) {
      0 -> {
        mPresenter.payByWeChat(storeId, price)
      }
      1 -> {
        if ((price <= balance.toDouble()).checkIsFalseAndToast("余额不足")) return
        MaterialDialog.Builder(this)
          .title("提示")
          .content("确定使用余额付款?")
          .positiveText("是")
          .negativeText("否")
          .negativeColor(ContextCompat.getColor(this, R.color.colorGray))
          .onPositive { dialog, which ->
            mPresenter.payByBalance(storeId, price)
          }.show()
      }
    }
  }

  /**
   * Starts as an empty StoreHomePageInfoB, and showPaySuccess passes whatever value is current to
   * the bill result page.
   */
  private var info: StoreHomePageInfoB by Delegates.observable(StoreHomePageInfoB()) { _, _, value ->
    iv_store_cover.load4Round(value.logoUrl ?: "")
    tv_store_name.text = value.name
  }

  override fun loadStoreBasicInfo(info: StoreHomePageInfoB) {//商家基本信息
    this.info = info
  }

  override fun showRewardMoney(money: String) {
    tv_reward_money.text = "奖励金额：$money"
  }

  /**
   * APP_NOT_BIND and ALL_NOT_BIND set the flag false, MINI_NOT_BIND and ALL_BIND set it true, and
   * any other string leaves it unchanged.
   */
  override fun getIsBindWeChatSuccess(result: String) {
    if (result == BindWeChatType.APP_NOT_BIND.name) {
      isBindWeChat = false
    } else if (result == BindWeChatType.ALL_NOT_BIND.name) {
      isBindWeChat = false
    } else if (result == BindWeChatType.MINI_NOT_BIND.name) {
      isBindWeChat = true
    } else if (result == BindWeChatType.ALL_BIND.name) {
      isBindWeChat = true
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onPayCallBack(event: PayEventB) {//支付回调事件
    // Codes other than 0, -1 and -2 are ignored.
    when (event.errorCode) {
      0 -> showPaySuccess()
      -2 -> showPayCancel()
      -1 -> showPayFail()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Pairs with the register call in beforeViewAttach so events stop reaching a destroyed
    // activity.
    EventBusPro.unregister(this)
  }

  override fun showPaySuccess() {
    // Reads the amount from the input field again for the bill result page, then leaves this
    // screen.
    val price = et_number.getContent().toDouble()
    startActivity(BillResultActivity.newIntent(context, price, info))
    onBackPressed()
  }

  override fun showPayFail() {
    toastFail("支付失败")
    startActivity(MainActivity.newIntent(context, 2))
  }

  override fun showPayCancel() {
    toastFail("支付取消")
  }

  override fun refreshBalance(balance: String) {
    this.balance = balance
  }

  // Asks the user to bind WeChat and opens the WeChat login page on confirm
  private fun showBindWeChatDialog() {
    // show returns the dialog, which is cast back to attach the confirm listener.
    val dialog = BindWeChatDialog().show(context) as BindWeChatDialog
    dialog.onBindClickListener = (object : BindWeChatDialog.OnBindClickListener {
      override fun onConfirm() {
        startActivity(LoginByWechatActivity.newIntent(context, 1))
      }
    })
  }

  override fun getLayoutResID() = R.layout.activity_store_checkout_counter

  companion object {
    /**
     * Builds the intent whose "id" extra beforeViewAttach reads as storeId.
     */
    fun newIntent(context: Context, id: Int): Intent {
      val intent = Intent(context, StoreCheckoutCounterActivity::class.java)
      intent.putExtra("id", id)
      return intent
    }
  }
}
