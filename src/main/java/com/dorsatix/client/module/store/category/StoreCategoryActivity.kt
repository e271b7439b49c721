/*
 * Lets the user pick a store category in two steps and returns it to the caller as an activity
 * result. Tapping a primary category asks the presenter for that category's secondary list. The
 * presenter answers through showPrimaryList and showSecondaryList, which refill the two lists.
 * Choosing a secondary category puts it in the "category" extra with RESULT_OK and closes the
 * screen.
 */
package com.dorsatix.client.module.store.category

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.main.category.adapter.StoreCategoryPrimaryAdapter
import com.dorsatix.client.module.store.category.adapter.StoreCategoryAllAdapter
import com.pelvovel.repository.bean.store.StoreCategoryAllB
import com.pelvovel.repository.bean.store.StoreCategoryPrimaryB
import com.pelvovel.universalview.core.recyclerview.layoutmanager.WrapContentGridLayoutManager
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.init

import kotlinx.android.synthetic.main.activity_store_category.*

class StoreCategoryActivity : BaseViewActivity(), StoreCategoryContract.View {

    companion object {

        fun newIntent(context: Context) = Intent(context, StoreCategoryActivity::class.java)
    }

    private val categoryPrimaryAdapter: StoreCategoryPrimaryAdapter by lazy { StoreCategoryPrimaryAdapter(context) }

    private val categoryAllAdapter: StoreCategoryAllAdapter by lazy { StoreCategoryAllAdapter(context) }

    // Created on first use, which is the getTypePrimary call at the end of afterViewAttach. It is
    // added as a lifecycle observer so it receives this activity's lifecycle events.
    private val mPresenter: StoreCategoryContract.Presenter by lazy {
        StoreCategoryPresenterImpl(this).apply {
            lifecycle.addObserver(this)
        }
    }

    override fun getLayoutResID() = R.layout.activity_store_category

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(this,contentView).setTitle("选择门店类型").setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
        recy_category_primary.init()
        recy_category_primary.adapter = categoryPrimaryAdapter
        // Each tap replaces the secondary list with the children of the tapped primary id.
        categoryPrimaryAdapter.setOnItemClick { item, position ->
            mPresenter.getTypeSecondary(item.id)
        }

        recy_category_secondary.init()
        // A one-column grid, so the secondary categories appear one per row.
        recy_category_secondary.layoutManager = WrapContentGridLayoutManager(context, 1)
        recy_category_secondary.adapter = categoryAllAdapter
        // The result is set before onBackPressed so the caller gets RESULT_OK with the chosen
        // category; leaving without a selection sets no result here.
        categoryAllAdapter.onCategorySelectedListener = {
            val intent = Intent()
            intent.putExtra("category", it)
            setResult(Activity.RESULT_OK, intent)
            onBackPressed()
        }

        // Starts the chain: the primary list loads, and then the presenter loads the secondaries
        // of its first entry.
        mPresenter.getTypePrimary()
    }

    override fun showPrimaryList(list: List<StoreCategoryPrimaryB>) {
        categoryPrimaryAdapter.setDataToAdapterWithAnim(list)
    }

    override fun showSecondaryList(list: List<StoreCategoryAllB>) {
        categoryAllAdapter.setDataToAdapterWithAnim(list)
    }
}
