/*
 * Shows a two-pane category browser with a search entry, a primary list and a two-column grid of
 * secondary categories. Once the view is attached, the fragment wires both lists and then asks the
 * presenter for primary categories. The presenter replies through showPrimaryList and
 * showSecondaryList. Tapping a primary item requests its children, and tapping a secondary item
 * opens the store list for that category.
 */
package com.dorsatix.client.module.main.category

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.dorsatix.client.R
import com.dorsatix.client.base.view.fragment.BaseViewFragment
import com.dorsatix.client.module.main.category.adapter.StoreCategoryPrimaryAdapter
import com.dorsatix.client.module.main.category.adapter.StoreCategorySecondaryAdapter
import com.dorsatix.client.module.search.action.SearchActivity
import com.dorsatix.client.module.store.list.StoreListActivity
import com.orhanobut.logger.Logger
import com.pelvovel.repository.bean.store.StoreCategoryB
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalview.core.recyclerview.decoration.GridItemDecoration
import com.pelvovel.universalview.core.recyclerview.layoutmanager.WrapContentGridLayoutManager
import com.pelvovel.universalview.ktx.init
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import kotlinx.android.synthetic.main.fragment_category.view.*

class CategoryFragment : BaseViewFragment(), CategoryContract.View {


    companion object {
        fun newInstance(): CategoryFragment {
            return CategoryFragment()
        }
        /**
         * Reuses a fragment already registered in the activity's fragment manager under this
         * class's name as tag; otherwise it builds a new one.
         */
        fun newInstance(activity: FragmentActivity):CategoryFragment{
            val fragmentManager=activity.supportFragmentManager
            return fragmentManager.findFragmentByTag(CategoryFragment::class.java.name) as CategoryFragment? ?: newInstance()
        }
    }

    // Built together with the fragment, so the presenter exists before any view does; adding it as
    // a lifecycle observer lets it receive this fragment's lifecycle events.
    private val mPresenter: CategoryContract.Presenter = CategoryPresenterImpl(this).apply { lifecycle.addObserver(this) }

    // Both adapters are lazy because they need context, which is only set once the fragment is
    // attached; their first use is in initViews.
    private val categoryPrimaryAdapter by lazy {
        StoreCategoryPrimaryAdapter(context)
    }
    private val categorySecondaryAdapter by lazy {
        StoreCategorySecondaryAdapter(context)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
    }

    private fun initViews() {
        // The view!! calls rely on afterViewAttach running only after the layout has been
        // inflated.
        view!!.tv_search.setOnClickListenerPro {
            startActivity(SearchActivity.newIntent(context))
        }
        view!!.recy_category_primary.init()
        view!!.recy_category_primary.adapter = categoryPrimaryAdapter
        // The tapped primary item is copied into a StoreCategoryB with the same id and name, since
        // that is the type getTypeSecondary takes.
        categoryPrimaryAdapter.setOnItemClick { item, position ->
            val secondary = StoreCategoryB(item.id, item.name)
            mPresenter.getTypeSecondary(secondary)
        }
        view!!.recy_category_secondary.init()
        // Uses a two-column grid with two 10dp spacing values, each converted to pixels for the
        // device's density.
        view!!.recy_category_secondary.layoutManager = WrapContentGridLayoutManager(context, 2)
        view!!.recy_category_secondary.addItemDecoration(GridItemDecoration(2, dip2px(context, 10f), dip2px(context, 10f)))
        view!!.recy_category_secondary.adapter = categorySecondaryAdapter
        categorySecondaryAdapter.setOnItemClick { item, position ->
            Logger.e("获取到的种类=${item.id} ${item.name}")
            startActivity(StoreListActivity.newIntent(context, item))
        }
        // Runs last so that both adapters and click handlers are ready before any result arrives;
        // the presenter then also loads the children of the first primary category.
        mPresenter.getTypePrimary()
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_category
    }

    override fun showPrimaryList(list: List<StoreCategoryPrimaryB>) {
        categoryPrimaryAdapter.setDataToAdapterWithAnim(list)
    }

    override fun showSecondaryList(list: List<StoreCategoryB>) {
        categorySecondaryAdapter.setDataToAdapterWithAnim(list)
    }
}
