/*
 * Shows a two-level store category picker: a primary list with a fixed "全部分类" header, and a
 * secondary list for the chosen primary type. Once the view is attached, the primary types load
 * from the remote repository and the secondary types of the first one are fetched at once. Tapping
 * a primary item fetches its secondary types again. A tap on the header or a pick in the secondary
 * adapter stores the choice in storeCategory and reports it through onCategorySelectedListener.
 */
package com.dorsatix.client.module.store.list.fragment

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.dorsatix.client.R
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.view.fragment.BaseViewFragment
import com.dorsatix.client.module.store.list.fragment.adapter.StoreCategoryAllV2Adapter
import com.dorsatix.client.module.store.list.fragment.adapter.StoreCategoryPrimaryV2Adapter
import com.pelvovel.repository.bean.store.StoreCategoryAllB
import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalview.ktx.init

class CategoryV2Fragment : BaseViewFragment() {
    /**
     * Holds the current selection. It starts from the arguments and is replaced on each header or
     * secondary pick.
     */
    private lateinit var storeCategory: StoreCategoryB
    /**
     * Lazy, so the adapter is built with context only on first use in initViews, after the
     * fragment is attached.
     */
    private val categoryPrimaryAdapter by lazy { StoreCategoryPrimaryV2Adapter(context) }
    private val categoryAllAdapter by lazy { StoreCategoryAllV2Adapter(context) }
    /**
     * Set by the host. While it is null, picks update storeCategory but are not reported.
     */
    var onCategorySelectedListener: ((StoreCategoryB) -> Unit)? = null

    companion object {
        /**
         * The category goes into the arguments under "storeCategory", and beforeViewAttach reads
         * it back, so it survives recreation by the framework.
         */
        fun newInstance(storeCategory: StoreCategoryB) =
            CategoryV2Fragment().apply {
                arguments = Bundle().apply {
                    putSerializable("storeCategory", storeCategory)
                }
            }

        /**
         * Returns the fragment already registered under the class name tag if there is one.
         * Otherwise it makes a new one with no arguments, which falls back to the "全部分类" default.
         */
        fun newInstance(activity: FragmentActivity): CategoryV2Fragment =
            activity.supportFragmentManager.findFragmentByTag(
                CategoryV2Fragment::class.java.name
            ) as? CategoryV2Fragment ?: CategoryV2Fragment()
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_category_v2
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        // Must run before initViews, which reads the lateinit storeCategory when setting up the
        // secondary adapter. Without arguments it is the header's 全部分类.
        storeCategory = arguments?.getSerializable("storeCategory") as StoreCategoryB? ?: StoreCategoryB(0, "全部分类")
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
        getTypePrimary()
    }

    private fun initViews() {
        view!!.findViewById<RecyclerView>(R.id.recy_category_primary).init()
        view!!.findViewById<RecyclerView>(R.id.recy_category_primary).adapter = categoryPrimaryAdapter
        // Same id and name as the default in beforeViewAttach, so the header matches the selection
        // a fragment gets without arguments.
        categoryPrimaryAdapter.setHeaderDataToAdapter(StoreCategoryB(0, "全部分类"))
        // The header may not be null here, or the !! throws. The listener receives a new
        // StoreCategoryB built from the header's id and name.
        categoryPrimaryAdapter.onHeaderClick = { header ->
            storeCategory = header!!
            onCategorySelectedListener?.invoke(StoreCategoryB(header.id, header.name))
        }


        categoryPrimaryAdapter.onItemClick = { primaryB, pos ->
            // 刷新类别二
            getTypeSecondary(primaryB)
        }


        view!!.findViewById<RecyclerView>(R.id.recy_category_secondary).init()
        view!!.findViewById<RecyclerView>(R.id.recy_category_secondary).adapter = categoryAllAdapter
        // Handed over once, during setup, as the initial selection for the secondary adapter.
        categoryAllAdapter.selectedStoreCategory = storeCategory
        categoryAllAdapter.onCategorySelectedListener = {
            storeCategory = it
            onCategorySelectedListener?.invoke(storeCategory)
        }
    }

    private fun getTypePrimary() {
        RepositoryFactory.remote().storeRepository().getShopTypePrimary()
            .subscribe(object : OnRequestObserver<List<StoreCategoryPrimaryB>>() {
                override fun onSucceed(result: List<StoreCategoryPrimaryB>?): Boolean {
                    result?.also {
                        categoryPrimaryAdapter.setDataToAdapterWithAnim(it)
                        // Loads the first type's secondary list at once, so the right pane is
                        // filled without a tap. An empty result leaves it untouched.
                        it.firstOrNull()?.let { first -> getTypeSecondary(first) }
                    }

                    return super.onSucceed(result)
                }
            })

    }

    private fun getTypeSecondary(category: StoreCategoryPrimaryB) {
        // The header is set before the request, so it shows the chosen primary type even while the
        // request is pending or if it fails.
        categoryAllAdapter.setHeaderDataToAdapter(category)

        RepositoryFactory.remote().storeRepository().getStoreTypeAll(category.id)
            .subscribe(object : OnRequestObserver<List<StoreCategoryAllB>>() {
                override fun onSucceed(result: List<StoreCategoryAllB>?): Boolean {
                    // A null result becomes an empty list, which clears the old entries. The
                    // scroll back to the top stops the new list from opening at the previous
                    // type's offset.
                    categoryAllAdapter.setDataToAdapter(result ?: arrayListOf())

                    (requireView().findViewById<RecyclerView>(R.id.recy_category_secondary).layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(0,0)
                    return super.onSucceed(result)
                }
            })
    }
}
