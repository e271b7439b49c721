/*
 * Runs the two-step merchant onboarding flow by swapping one of two step fragments into a single
 * container and switching the step indicator to match. A launch intent may carry an id and a
 * stepIndex. When stepIndex is present, the id is stored on the activity-scoped
 * StoreSettleViewModel and that step opens; otherwise step 1 opens. currentIndex records which
 * step is showing, so activity results reach the right fragment. settleSuccess opens the finish
 * screen and returns RESULT_OK to the caller.
 */
package com.dorsatix.client.module.store.settle

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.store.settle.step1.StoreSettleStep1Fragment
import com.dorsatix.client.module.store.settle.step2.StoreSettleStep2Fragment
import com.pelvovel.universalib.ktx.doubleClick
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.invisible
import com.pelvovel.universalview.ktx.visible
import kotlinx.android.synthetic.main.activity_store_settle.*

/**
 * 商家入驻  分2步进行
 */
class StoreSettleActivity:BaseViewActivity() {


    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, StoreSettleActivity::class.java)
        }

        /**
         * Used to resume at a given step: stepIndex 1 or 2 selects the fragment, and id is copied
         * into the view model.
         */
        fun newIntent(context: Context,id:Int,stepIndex:Int): Intent {
            val intent = Intent(context, StoreSettleActivity::class.java)
            intent.putExtra("id",id)
            intent.putExtra("stepIndex",stepIndex)
            return intent
        }
    }


    // Obtained from this activity's ViewModelProvider, so it survives configuration changes;
    // afterViewAttach dereferences it, so it must be initialised first.
    lateinit var viewModel: StoreSettleViewModel

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(StoreSettleViewModel::class.java)

    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initToolBar()
        initClick()
        // -1 marks a missing extra. For example, stepIndex 2 stores the id and shows step 2, while
        // stepIndex 3 matches no branch and leaves the container empty.
        val stepIndex = intent.getIntExtra("stepIndex",-1)
        if (stepIndex!=-1){
            viewModel.id = intent.getIntExtra("id", -1)
            when(stepIndex){
                1 -> showStep1Fragment()
                2 -> showStep2Fragment()
            }
        }else{
            showStep1Fragment()
        }



    }

    private fun initToolBar() {
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(this,getContentView())
                .setBackgroundColor(R.color.white)
                .setTitle("商家入驻")
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
    }



    override fun getLayoutResID() = R.layout.activity_store_settle


    // Lazy, so each step fragment is created once and reused both for replace and for result
    // forwarding.
    private val settleStep1Fragment by lazy {
        StoreSettleStep1Fragment.newInstance()
    }

    private val settleStep2Fragment by lazy {
        StoreSettleStep2Fragment.newInstance()
    }

    // 0 means step 1 and 1 means step 2, unlike the 1-based stepIndex extra.
    private var currentIndex = 0

    fun showStep1Fragment(){
        currentIndex = 0

        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(
                R.anim.abc_popup_enter, R.anim.abc_popup_exit
        )
        ft.replace(R.id.fragmentContainer, settleStep1Fragment, settleStep1Fragment.javaClass.name)
        ft.show(settleStep1Fragment)
        view_step2.invisible()
        tv_tab1_index.isEnabled = true
        tv_tab1_tip.isEnabled = true
        tv_tab2_index.isEnabled = false
        tv_tab2_tip.isEnabled = false
        // commitAllowingStateLoss does not throw if the activity state was already saved, at the
        // cost of losing this change on restore.
        ft.commitAllowingStateLoss()

    }



    fun showStep2Fragment(){

        currentIndex= 1
        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(
                R.anim.abc_popup_enter, R.anim.abc_popup_exit
        )
        ft.replace(R.id.fragmentContainer, settleStep2Fragment, settleStep2Fragment.javaClass.name)
        ft.show(settleStep2Fragment)
        view_step2.visible()
        tv_tab1_index.isEnabled = false
        tv_tab1_tip.isEnabled = false
        tv_tab2_index.isEnabled = true
        tv_tab2_tip.isEnabled = true
        ft.commitAllowingStateLoss()

    }

    // Only the fragment for the current step receives the result, chosen by currentIndex.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (currentIndex == 0){
            settleStep1Fragment.onActivityResult(requestCode, resultCode, data)
        }else{
            settleStep2Fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // The toast action, the finish action and a 2000 ms window go to doubleClick, so a single
        // back press does not leave the flow.
        doubleClick({
            toast("再按一次退出入驻流程")
        }, {
            finish()
        }, 2000)
    }

    private fun initClick() {

    }


    // Starts the finish screen first, then sets RESULT_OK before finish so the result reaches
    // whatever launched this flow.
    fun settleSuccess() {
        startActivity(StoreSettleFinishActivity.newIntent(this))
        setResult(Activity.RESULT_OK)
        finish()
    }


}
