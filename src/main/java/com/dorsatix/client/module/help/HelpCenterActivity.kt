/*
 * Shows a help screen with a two-column grid of question categories and, below it, a vertical list
 * of the questions for the chosen category. The activity creates both adapters before its view is
 * attached, sets up the toolbar and lists afterwards, and then asks the presenter for the
 * categories. The presenter answers through the HelpCenterContract.View callbacks, which replace
 * an adapter's data and refresh it. Tapping a category requests its questions, and tapping a
 * question opens HelpDetailActivity with that question's name and answer.
 */
package com.dorsatix.client.module.help

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dorsatix.business.module.help.HelpCenterContract
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.help.adapter.HelpListAdapter
import com.dorsatix.client.module.help.adapter.HelpTypeAdapter
import com.dorsatix.client.module.help.detail.HelpDetailActivity
import com.pelvovel.library.utils.GridSpacingItemDecoration
import com.pelvovel.repository.bean.help.HelpListInfoB
import com.pelvovel.repository.bean.help.HelpTypeB
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalview.core.recyclerview.layoutmanager.WrapContentGridLayoutManager
import com.pelvovel.universalview.core.recyclerview.layoutmanager.WrapContentLinearLayoutManager
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import kotlinx.android.synthetic.main.activity_help_center.*

import java.util.ArrayList

class HelpCenterActivity : BaseViewActivity(), HelpCenterContract.View {
    private var list = arrayListOf<HelpTypeB>()
    /**
     * Created on first use, which is the getAllQuestionType call in afterViewAttach. Registering
     * it with the lifecycle that late still delivers the events already passed, such as ON_CREATE,
     * because an added observer is brought up to the current state.
     */
    private val mPresenter:HelpCenterContract.Presenter by lazy {
        HelpCenterPresenterImpl(this).also { lifecycle.addObserver(it) }
    }

    /**
     * Both adapters must exist before afterViewAttach runs, because initRecyclerView and the
     * success callbacks dereference them with !!.
     */
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
        adapter = HelpTypeAdapter(this)
        listAdapter = HelpListAdapter(this)
    }
    private var adapter:HelpTypeAdapter? = null

    private var listAdapter:HelpListAdapter? = null


    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, HelpCenterActivity::class.java)
        }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        initToolBar()
        initRecyclerView()
        mPresenter.getAllQuestionType()

    }

    private fun initVirtualData() {

        val b = HelpTypeB()
        b.name = "问题分类"
        list.add(b)
        list.add(b)
        list.add(b)
        list.add(b)
        list.add(b)

    }

    override fun getLayoutResID(): Int {
       return R.layout.activity_help_center
    }

    private fun initToolBar() {
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(this, getContentView())
            .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
            .setTitle("帮助中心")
    }

    private fun initRecyclerView() {
        val manager =
            WrapContentGridLayoutManager(this, 2)
        rv_type.adapter = adapter
        rv_type.layoutManager = manager
        // Two columns, spaced 1 dp apart after that is converted to pixels for this screen's
        // density.
        rv_type.addItemDecoration(GridSpacingItemDecoration(2, dip2px(this, 1f), false));

        adapter!!.notifyDataSetChanged()
        // Picking a category requests its questions and puts the category's name into
        // tv_question_type, so the heading changes before the new list arrives.
        adapter!!.setOnItemClick { item, position ->
            mPresenter.getQuestionList(item.id)
            tv_question_type.text = item.name

        }

        val listManager = WrapContentLinearLayoutManager(this)
        rv_list.adapter = listAdapter
        rv_list.layoutManager = listManager

        listAdapter!!.notifyDataSetChanged()
        // The detail screen gets only the tapped item's name and answer, not its id.
        listAdapter!!.setOnItemClick { item, position ->
            startActivity(HelpDetailActivity.newIntent(this,item.name,item.answer))
        }
    }

    override fun getAllQuestionListSuccess(helpList: List<HelpListInfoB>?) {
        // setDataList takes an ArrayList, so the returned list (none for null) is copied into one.
        listAdapter!!.setDataList(ArrayList(helpList.orEmpty()))
        listAdapter!!.notifyDataSetChanged()
    }

    override fun getAllQuestionTypeSuccess(helpTypeList: List<HelpTypeB>) {
        // The list is cast, not copied, so the adapter receives the same list object the presenter
        // got.
        adapter!!.setDataList(helpTypeList as ArrayList<HelpTypeB>)
        adapter!!.notifyDataSetChanged()
    }


}
