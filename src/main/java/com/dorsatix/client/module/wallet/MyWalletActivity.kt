/*
 * Shows the wallet screen: three award amounts at the top, three tabs each backed by a
 * WalletRewardFragment, a withdraw button and a link to withdrawal records. beforeViewAttach
 * builds the presenter. afterViewAttach asks it for award data, authentication info and user info.
 * onResume reloads the user from UserCenter and asks again whether WeChat is bound. The presenter
 * answers through the View callbacks, which fill the text views or store isBindWeChat and
 * authenticationInfo, and the withdraw click reads that stored state to choose the next screen or
 * dialog.
 */
package com.dorsatix.client.module.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.dorsatix.business.module.userinfo.setting.realname.RealNameStep1Activity
import com.dorsatix.business.module.userinfo.setting.realname.RealNameStep2Activity
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.base.view.tab.TabEntity
import com.dorsatix.client.interfaces.MyOnTabSelectListener
import com.dorsatix.client.module.account.login4wechat.LoginByWechatActivity
import com.dorsatix.client.module.wallet.dialog.BindWeChatDialog
import com.dorsatix.client.module.wallet.dialog.WithdrawDialog
import com.dorsatix.client.module.wallet.fragment.WalletRewardFragment
import com.dorsatix.client.module.wallet.withdraw.WithdrawActivity
import com.dorsatix.client.module.wallet.withdraw.record.WithdrawRecordActivity
import com.dorsatix.client.types.BindWeChatType
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.pelvovel.repository.bean.account.UserInfoB
import com.pelvovel.repository.bean.user.AuthenticationInfoB
import com.pelvovel.repository.bean.wallet.AwardInfoB
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.widget.SimpleView

import unnamed.UserCenter

/**
 * 我的钱包 (包含 1、邀请会员奖励 2、邀请商家奖励 3、消费奖励)
 */

class MyWalletActivity : BaseViewActivity(), MyWalletContract.View {

    private var isRealName = false
    fun getAuthenticationInfo():AuthenticationInfoB?{
        return authenticationInfo
    }
    fun setAuthenticationInfo(authenticationInfo: AuthenticationInfoB?) {
        this.authenticationInfo = authenticationInfo
    }

    private var authenticationInfo: AuthenticationInfoB? = null

    private var userInfo: UserInfoB? = null

    /**
     * Stays false until getIsBindWeChatSuccess receives a known BindWeChatType name, so until then
     * every withdraw click shows the binding dialog.
     */
    private var isBindWeChat = false
    /**
     * Records the tab last shown by showTab, always 0, 1 or 2, because an index outside that range
     * is stored as 0.
     */
    private var currentTab = 0

    /**
     * Created on first access in showTab. The argument 0, 1 or 2 matches the tab position set up
     * in initView.
     */
    // Each tab's fragment has its own tag, so a recreated activity takes back the restored ones.
    private val walletRewardFragment0: WalletRewardFragment by lazy {
        supportFragmentManager.findFragmentByTag(WalletRewardFragment::class.java.name + 0) as WalletRewardFragment?
            ?: WalletRewardFragment.newInstance(0)
    }
    private val walletRewardFragment1: WalletRewardFragment by lazy {
        supportFragmentManager.findFragmentByTag(WalletRewardFragment::class.java.name + 1) as WalletRewardFragment?
            ?: WalletRewardFragment.newInstance(1)
    }
    private val walletRewardFragment2: WalletRewardFragment by lazy {
        supportFragmentManager.findFragmentByTag(WalletRewardFragment::class.java.name + 2) as WalletRewardFragment?
            ?: WalletRewardFragment.newInstance(2)
    }


    /**
     * Assigned in beforeViewAttach, which has to run before afterViewAttach and onResume use it.
     */
    private lateinit var mPresenter:MyWalletContract.Presenter

    /**
     * Each amount is shown with a plain toString() of the bean field, with no number formatting.
     */
    override fun loadAwardData(awardInfoB: AwardInfoB) {
        findViewById<TextView>(R.id.tv_jl_money).text = awardInfoB.totalMoney.toString()
        findViewById<TextView>(R.id.tv_lj_money).text = awardInfoB.balance.toString()
        findViewById<TextView>(R.id.tv_ljtx_money).text = awardInfoB.withdrawMoney.toString()
    }

    /**
     * 获取是否绑定微信返回结果
     */
    override fun getIsBindWeChatSuccess(result: String) {
        // APP_NOT_BIND and ALL_NOT_BIND clear the flag, while MINI_NOT_BIND and ALL_BIND set it.
        // Any other string leaves the previous value unchanged.
        if(result == BindWeChatType.APP_NOT_BIND.name){
            isBindWeChat = false
        }else if(result == BindWeChatType.ALL_NOT_BIND.name){
            isBindWeChat = false
        }else if(result == BindWeChatType.MINI_NOT_BIND.name){
            isBindWeChat = true
        }else if(result == BindWeChatType.ALL_BIND.name){
            isBindWeChat = true
        }
    }

    override fun loadInviteNum(number: Int) {

    }

    /**
     * The value may be null, and the withdraw click treats a null here as the case that opens an
     * empty step 1.
     */
    override fun getAuthenticationSuccess(result: AuthenticationInfoB?) {
        authenticationInfo = result
    }

    override fun noAuthentication() {
        isRealName = false
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
        // Registering the presenter as a lifecycle observer lets it receive this activity's
        // lifecycle events.
        mPresenter = MyWalletPresenterImpl(this).also { lifecycle.addObserver(it) }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        // initView runs before any request is sent, so showTab(0) has already added the first
        // fragment. The three presenter requests that follow are answered through the View
        // callbacks.
        initTitle()
        initView()
        initClickListener()
        getDefaultData()

        mPresenter.getAuthenticationInfo()
        mPresenter.getUserInfo()

    }

    override fun onResume() {
        super.onResume()
        // This is re-read on every resume, so the next withdraw click checks the current
        // UserCenter user rather than the one present at creation.
        userInfo = UserCenter.getUserInfo()
        // The binding is checked again on every resume because binding happens in
        // LoginByWechatActivity, which bindWeChatNotify starts from this screen.
        mPresenter.getIsBindWeChat()
    }

     // 初始化视图
    private fun initView() {
        val tabList = ArrayList<CustomTabEntity>()
        tabList.add(TabEntity("邀请会员奖励"))
        tabList.add(TabEntity("邀请商家奖励"))
        tabList.add(TabEntity("消费奖励"))

        // Tab positions 0, 1 and 2 follow the order of tabList and are passed unchanged to
        // showTab.
        findViewById<CommonTabLayout>(R.id.tablayout).run {
            setTabData(tabList)
            setOnTabSelectListener(object : MyOnTabSelectListener() {
                override fun onTabSelect(position: Int) {
                    showTab(position)
                }
            })
        }
        // The first tab is shown directly, and the listener handles later selections.
        showTab(0)
    }

    // 获取默认数据
    private fun getDefaultData() {
        mPresenter.getAwardData()
    }

    /**
     * 初始化标题
     */
    private fun initTitle() {
        StatusBarManager.setColorPro(this, R.color.white)

        ToolBarManager.with(this, getContentView())
                .setTitle("我的钱包")
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
    }




    override fun getLayoutResID(): Int = R.layout.activity_my_wallet

    private fun initClickListener() {
        findViewById<SimpleView>(R.id.btn_withdraw).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    // WeChat binding is checked first. With userInfo loaded and authenticationInfo
                    // present, auditStatus 0 opens step 1, 1 opens step 2 with the stored info, 2
                    // opens the withdraw dialog, and 3 reopens step 1 with the stored info. A null
                    // authenticationInfo or any other status opens an empty step 1. A null
                    // userInfo makes the click do nothing.
                    if(isBindWeChat == false){
                        bindWeChatNotify()
                    }else{
                        if(userInfo != null){
                            //用户没有实名认证
                            if(getAuthenticationInfo() != null && userInfo!!.auditStatus == 0){
                                startActivity(RealNameStep1Activity.newIntent(this@MyWalletActivity.context))
                            //用户提交认证信息但审核中
                            }else if(getAuthenticationInfo() != null && userInfo!!.auditStatus == 1){
                                // The !! is covered by the getAuthenticationInfo() null check at
                                // the start of this branch.
                                startActivity(RealNameStep2Activity.newIntent(this@MyWalletActivity.context, authenticationInfo!!,1))
                            //实名认证成功
                            }else if(getAuthenticationInfo() != null && userInfo!!.auditStatus == 2){
                                    // 实名认证成功
                                    // 提现
                                    withdrawDialog()
                            //实名认证失败,再次提交身份认证 STEP1
                            }else  if(getAuthenticationInfo() != null && userInfo!!.auditStatus == 3){
                                startActivity(RealNameStep1Activity.newIntent(this@MyWalletActivity.context,authenticationInfo!!))
                            }else{
                                startActivity(RealNameStep1Activity.newIntent(this@MyWalletActivity.context))
                            }

                        }
                    }




                }
            })
        }

        findViewById<TextView>(R.id.tv_withdraw_record).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    startActivity(WithdrawRecordActivity.newIntent(this@MyWalletActivity))
                }
            })
        }

    }

    // 切换tab标签，切换列表
    private fun showTab(index: Int) {
        // Hiding all three fragments forces each lazy field to resolve, so the first call already
        // looks up or creates every fragment. Only the chosen fragment is then added, if needed,
        // and shown. For example, showTab(1) on first use adds walletRewardFragment1 under
        // WalletRewardFragment's class name plus "1", the tag its lazy field looks up.
        with(supportFragmentManager.beginTransaction()) {
            setCustomAnimations(R.anim.abc_popup_enter, R.anim.abc_popup_exit)
            hide(walletRewardFragment0)
            hide(walletRewardFragment1)
            hide(walletRewardFragment2)

            when (index) {
                0 -> {

                            currentTab = 0
                            // 邀请会员奖励
                            show(
                                if (walletRewardFragment0.isAdded) {
                                    walletRewardFragment0
                                } else {
                                    walletRewardFragment0.also { fragment ->
                                        add(R.id.fragmentContainer, fragment, fragment.javaClass.name + 0)
                                    }
                                }
                            )

                }
                1 -> {

                            currentTab = 1
                            // 邀请商家奖励
                            show(
                                if (walletRewardFragment1.isAdded) {
                                    walletRewardFragment1
                                } else {
                                    walletRewardFragment1.also { fragment ->
                                        add(R.id.fragmentContainer, fragment, fragment.javaClass.name + 1)
                                    }
                                }
                            )

                }
                2 -> {

                            currentTab = 2
                            // 消费奖励
                            show(
                                if (walletRewardFragment2.isAdded) {
                                    walletRewardFragment2
                                } else {
                                    walletRewardFragment2.also { fragment ->
                                        add(R.id.fragmentContainer, fragment, fragment.javaClass.name + 2)
                                    }
                                }
                            )
                }
                else -> {
                    // Any index outside 0..2 falls back to the first tab, following the same steps
                    // as case 0.
                    currentTab = 0
                    // 其他
                    // 邀请会员奖励
                    show(
                        if (walletRewardFragment0.isAdded) {
                            walletRewardFragment0
                        } else {
                            walletRewardFragment0.also { fragment ->
                                add(R.id.fragmentContainer, fragment, fragment.javaClass.name + 0)
                            }
                        }
                    )
                }
            }
            // This commit goes through even after the activity's state has been saved, but the
            // switch may then be lost if the activity is restored.
            commitAllowingStateLoss()
        }
    }

    private fun bindWeChatNotify() {
        // The cast requires show to return the dialog itself. The listener is attached after show,
        // so only later confirm taps reach it.
        var dialog = BindWeChatDialog().show(context) as BindWeChatDialog
        dialog.onBindClickListener = (object :BindWeChatDialog.OnBindClickListener{
            override fun onConfirm() {
                // When the user returns from the WeChat login screen, onResume asks again whether
                // WeChat is bound.
                startActivity(LoginByWechatActivity.newIntent(context,1))
            }
        })
    }

    private fun withdrawDialog() {
        var dialog = WithdrawDialog().show(context) as WithdrawDialog
        dialog.onConfirmClickListener = (object :WithdrawDialog.OnConfirmClickListener{
            override fun onConfirm() {
                // Confirming only opens WithdrawActivity, and the dialog starts no withdrawal by
                // itself.
                startActivity(WithdrawActivity.newIntent(context))
            }
        })
    }


    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, MyWalletActivity::class.java)
        }
    }
}
