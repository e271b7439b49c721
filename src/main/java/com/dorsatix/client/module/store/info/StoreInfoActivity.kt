/*
 * Shows a store's information in two tabs, basic and verified, and gives the store id from the
 * launch intent to a StoreInfoViewModel tied to this activity. beforeViewAttach creates the view
 * model and copies the id into it. afterViewAttach then builds the toolbar and tab bar and shows
 * tab 0. Each tab tap calls showTab, which hides both fragments and shows or adds the chosen one
 * in a single transaction. currentFragment records the visible tab, and activity results and back
 * presses are passed to it, so it must be set by the first showTab before either arrives.
 */
package com.dorsatix.client.module.store.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.arch.lifecycle.ViewModelProviders

import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.base.view.fragment.back.FragmentBackHandler
import com.dorsatix.client.base.view.tab.TabEntity
import com.dorsatix.client.interfaces.MyOnTabSelectListener
import com.dorsatix.client.module.store.info.fragment.StoreBasicInfoFragment
import com.dorsatix.client.module.store.info.fragment.StoreVerifiedInfoFragment
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager

class StoreInfoActivity : BaseViewActivity() {

    companion object {
        /**
         * The id is stored under the "id" extra, and beforeViewAttach reads it back under the same
         * key, so both keys must stay identical.
         */
        fun newIntent(context: Context, id: Int): Intent {
            val intent = Intent(context, StoreInfoActivity::class.java)
            intent.putExtra("id", id)
            return intent
        }
    }

    /**
     * Assigned in beforeViewAttach; since it is lateinit, reading it before that call throws.
     */
    lateinit var viewModel: StoreInfoViewModel

    // A recreated activity takes back the tab fragments restored under their tags.
    private val storeBasicInfoFragment: StoreBasicInfoFragment by lazy {
        supportFragmentManager.findFragmentByTag(StoreBasicInfoFragment::class.java.name) as StoreBasicInfoFragment?
                ?: StoreBasicInfoFragment.newInstance()
    }
    private val storeVerifiedInfoFragment: StoreVerifiedInfoFragment by lazy {
        supportFragmentManager.findFragmentByTag(StoreVerifiedInfoFragment::class.java.name) as StoreVerifiedInfoFragment?
                ?: StoreVerifiedInfoFragment.newInstance()
    }

    /**
     * Set only by showTab; onActivityResult and onBackPressed read it, so they depend on
     * showTab(0) having run in afterViewAttach.
     */
    private lateinit var currentFragment: Fragment
    private var currentIndex = 0

    override fun getLayoutResID(): Int = R.layout.activity_store_info

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get<StoreInfoViewModel>(StoreInfoViewModel::class.java)
        // Registering the model as a lifecycle observer lets it receive this activity's lifecycle
        // events.
        this.lifecycle.addObserver(viewModel)
        // A missing extra yields -1, the same value as the view model's default id.
        viewModel.id = intent.getIntExtra("id", -1)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)

        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(this, contentView)
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
                .setTitle("店铺信息")

        val mTabEntities = arrayListOf<CustomTabEntity>(
                TabEntity("基础信息"),
                TabEntity("认证信息")
        )
        // The two entities in this order give tab positions 0 and 1, which showTab maps to the
        // basic and verified fragments.
        findViewById<CommonTabLayout>(R.id.tablayout).setTabData(mTabEntities)
        findViewById<CommonTabLayout>(R.id.tablayout).setOnTabSelectListener(object : MyOnTabSelectListener() {
            override fun onTabSelect(position: Int) {
                showTab(position)
            }
        })

        // Selects the first tab at start-up, which also initializes currentFragment.
        showTab(0)
    }

    fun showTab(index: Int) {
        currentIndex = index
        with(supportFragmentManager.beginTransaction()) {
            setCustomAnimations(R.anim.abc_popup_enter, R.anim.abc_popup_exit)
            // Hiding both before showing the chosen one leaves only that fragment visible after
            // the commit.
            hide(storeBasicInfoFragment)
            hide(storeVerifiedInfoFragment)

            // Any index other than 1 falls back to the basic fragment; for example, showTab(5)
            // shows basic info.
            currentFragment = when (index) {
                0 -> storeBasicInfoFragment
                1 -> storeVerifiedInfoFragment
                else -> storeBasicInfoFragment
            }

            if (currentFragment.isAdded) {
                show(currentFragment)
            } else {
                // The class name is also the key the lazy properties search for, so after
                // recreation they reuse this instance and do not add a second copy.
                val tag = currentFragment.javaClass.name
                add(R.id.fragmentContainer, currentFragment, tag)
                show(currentFragment)
            }
            // Unlike commit, this does not throw if state has already been saved, but such a
            // change may be lost on restore.
            commitAllowingStateLoss()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the visible tab receives the result; the hidden fragment never sees it.
        currentFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // If the handler returns true, the press is consumed; if it returns false, or the fragment
        // is no handler, the default back behaviour runs.
        if (currentFragment is FragmentBackHandler) {
            if (!(currentFragment as FragmentBackHandler).onBackPressed()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }
}
