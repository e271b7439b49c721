/*
 * Shows one of three store lists, chosen by the type argument, as a vertical pager of
 * StoreInHomeFragment pages. When the city changes or a refresh event arrives, calculateItemCount
 * works out how many items fit on a page and asks the view model for that list's page count. The
 * matching total-page LiveData then rebuilds the pager with that many pages. The view model
 * belongs to the parent fragment, so sibling instances share the cached item count and gap.
 */
package com.dorsatix.client.module.main.homev2.verticalvp

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle

import com.dorsatix.client.R
import com.dorsatix.client.backend.event.RefreshFocusListEvent
import com.dorsatix.client.base.view.fragment.BaseViewFragment
import com.dorsatix.client.module.main.homev2.HomeV2ViewModel
import com.dorsatix.client.module.main.homev2.storehome.StoreInHomeFragment
import com.pelvovel.universalib.helper.EventBusPro
import com.pelvovel.universalib.interfaces.MyViewPagerChangeListener
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalview.core.pager.BaseFragmentPagerAdapter
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.visible
import com.zaaach.citypicker.model.LocatedCity

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.fragment_vertical_viewpage.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VerticalViewPageFragment : BaseViewFragment() {

    /**
     * 0, 1 and 2 pick the list to load; any other value loads and observes nothing.
     */
    private var type = 0

    companion object {
        fun newInstance(type: Int): VerticalViewPageFragment {
            val fragment = VerticalViewPageFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val adapter: BaseFragmentPagerAdapter by lazy {
        BaseFragmentPagerAdapter(childFragmentManager)
    }

    /**
     * parentFragment!! means this fragment must be hosted inside another fragment.
     */
    private val vm: HomeV2ViewModel by lazy {
        ViewModelProviders.of(parentFragment!!)[HomeV2ViewModel::class.java].apply {
            lifecycle.addObserver(this)
        }
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        EventBusPro.register(this)
        type = arguments?.getInt("type") ?: 0
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
        initLiveData()
    }

    private fun initLiveData() {
        when(type){
            // Each branch wraps this fragment's lifecycle as the owner and skips null page counts.
            0 -> vm.focusTotalPage.observe(LifecycleOwner { lifecycle }, Observer <Int> {
                it?.let {
                    addFragments(it)
                }
            })
            1 -> vm.recommendTotalPage.observe(LifecycleOwner { lifecycle }, Observer <Int> {
                it?.let {
                    addFragments(it)
                }
            })
            2 -> vm.nearTotalPage.observe(LifecycleOwner { lifecycle }, Observer <Int> {
                it?.let {
                    addFragments(it)
                }
            })
        }

        //城市变化时重新计算页码
        vm.city.observe(LifecycleOwner { lifecycle }, Observer <LocatedCity>{
            it?.let {
                calculateItemCount()
            }
        })
    }

    private fun initViews() {
        vvpager.adapter = adapter
        vvpager.addOnPageChangeListener(object : MyViewPagerChangeListener() {
            override fun onPageSelected(position: Int) {
                currentIndex = position
            }
        })
        vvpager.offscreenPageLimit = 3
    }

    fun calculateItemCount() {
        // vItemCount of -1 means the per-page count has not been measured yet.
        var count = -1
        //未初始化过
        if (vm.vItemCount == -1) {
            // Posting waits for layout so height is real; e.g. 600 px height with 145dp = 290 px
            // gives count 2 and gap (600 - 580) / 2 = 10.
            contentView.post {
                val vPagerHeight = contentView.height
                count =
                    vPagerHeight / context.dip2px(145f)
                vm.vItemCount = count
                //计算间隔
                vm.vItemGap =
                    (vPagerHeight - context.dip2px(145f) * count) / count
                getPage(count)
            }
        } else {
            count = vm.vItemCount
            getPage(count)
        }
    }

    private fun getPage(count: Int) {
        when(type){
            0 -> vm.getFocusPage(count)
            1 -> vm.getRecommendPage(count)
            2 -> vm.getNearPage(count)
        }
    }

    /**
     * Replaces every page in the adapter; each page gets the list type and its own index.
     */
    private fun addFragments(count: Int) {
        val listFragments: MutableList<StoreInHomeFragment> = arrayListOf()
        for (index in 0 until count) {
            listFragments.add(StoreInHomeFragment.newInstance(type,index))
        }
        adapter.setFragments(listFragments)
    }

    /**
     * The top arrow shows only on the first page; setting this value toggles it at once.
     */
    var currentIndex: Int by Delegates.observable(0) { _, _, newValue ->
        if (newValue == 0) {
            iv_arrow_top.visible()
        } else {
            iv_arrow_top.gone()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshList(event: RefreshFocusListEvent) {
        // Only the type-0 list reloads on this event.
        if(type==0)
            calculateItemCount()
    }

    override fun onDestroyView() {
        // Pairs with the register call in beforeViewAttach, so no events reach a destroyed view.
        EventBusPro.unregister(this)
        super.onDestroyView()
    }

    override fun getLayoutResID(): Int = R.layout.fragment_vertical_viewpage

}
