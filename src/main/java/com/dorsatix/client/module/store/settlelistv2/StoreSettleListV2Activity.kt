/*
 * Hosts two StoreSettleListFragment pages, direct (true) and indirect (false), in a ViewPager kept
 * in step with a tab layout, and shows each list's total in a header label. Fragments are built in
 * beforeViewAttach and handed to the adapter in afterViewAttach, so fragmentList, mTitles and the
 * tab positions share one index order. Counts arrive as SettleListSizeEvent on the main thread
 * while the activity is registered, from afterViewAttach until onDestroy. Activity results and
 * restarts go to whichever fragment's tab is current.
 */
package com.dorsatix.client.module.store.settlelistv2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.dorsatix.client.R
import com.dorsatix.client.backend.event.SettleListSizeEvent
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.store.settlelist.StoreSettleListContract
import com.dorsatix.client.module.store.settlelistv2.fragment.StoreSettleListFragment
import com.flyco.tablayout.listener.OnTabSelectListener
import com.pelvovel.universalib.helper.EventBusPro
import com.pelvovel.universalview.core.pager.BaseFragmentPagerAdapter
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import kotlinx.android.synthetic.main.activity_store_settle_list_v2.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoreSettleListV2Activity : BaseViewActivity() {

    override fun getLayoutResID() = R.layout.activity_store_settle_list_v2

    /**
     * These are the tab labels by position: index 0 is the direct list and index 1 the indirect
     * one, matching the order of fragmentList.
     */
    private val mTitles = arrayOf("直接入驻", "间接分享")

    private val fragmentList: ArrayList<Fragment> = arrayListOf()
    /**
     * Built during construction with supportFragmentManager; it receives its fragments later, in
     * initViewPager.
     */
    private val mAdapter = BaseFragmentPagerAdapter(supportFragmentManager)

    override fun beforeViewAttach(savedInstanceState: Bundle?) {

        fragmentList.add(StoreSettleListFragment.newInstance(true))
        fragmentList.add(StoreSettleListFragment.newInstance(false))
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {

        initToolBar()
        initViewPager()
        EventBusPro.register(this)
    }

    private fun initToolBar() {
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(this, contentView)
                .setBackground(R.color.white)
                .setTitle("商家入驻")
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
    }

    private fun initViewPager() {
        viewpager.adapter = mAdapter
        // A swipe updates the selected tab, and the tab listener below moves the pager, so both
        // always show the same position.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                tablayout.currentTab = position
            }
        })
        mAdapter.setFragments(fragmentList)
        tablayout.setViewPager(viewpager, mTitles)
        tablayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                viewpager.currentItem = position
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach only the fragment at the current tab index, which relies on fragmentList
        // matching the tab order.
        fragmentList[tablayout.currentTab].onActivityResult(requestCode, resultCode, data)
    }

    /**
     * When the activity returns from being stopped, only the visible list reloads its first page.
     * The cast requires every fragment in the list to implement StoreSettleListContract.View.
     */
    override fun onRestart() {
        super.onRestart()
        (fragmentList[tablayout.currentTab] as StoreSettleListContract.View).requestFirstPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in afterViewAttach, so no events are delivered after
        // destruction.
        EventBusPro.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSettleListSizeReceive(event: SettleListSizeEvent) {
        // isDirect picks which label to update; for example, num 12 shows "12家" on that label
        // only.
        if (event.isDirect) {
            tv_store_number_direct.text = "${event.num}家"
        } else {
            tv_store_number_share.text = "${event.num}家"
        }
    }

    companion object {
        /**
         * Builds a plain intent with no extras, since the activity creates both lists itself.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, StoreSettleListV2Activity::class.java)
        }
    }
}
