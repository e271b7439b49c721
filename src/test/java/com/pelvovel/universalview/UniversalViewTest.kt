/*
 * Robolectric tests of three universalview pieces: BaseRecyclerAdapter's mapping between adapter
 * positions and data indexes with a header and footer, MultiplyStateView's one-visible-state
 * switching, and BaseActivity's hook order together with ToolBarManager's back navigation.
 * TextAdapter records each data position it binds and HookActivity records each hook call, so
 * tests assert on those lists. idle() runs pending main-looper work, so layout and binding have
 * happened before views are looked up.
 */
package com.pelvovel.universalview

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.dorsatix.client.R
import com.pelvovel.universalview.core.activity.BaseActivity
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerAdapter
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.widget.MultiplyStateView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UniversalViewTest {

    /**
     * Item, header and footer all use the platform one-TextView layout, so every holder's itemView
     * can be cast to TextView.
     */
    class TextAdapter(context: Context) : BaseRecyclerAdapter<String, String>(context) {
        val bound = ArrayList<Int>()
        override fun getItemLayoutRes() = android.R.layout.simple_list_item_1
        override fun getHeaderLayoutRes() = android.R.layout.simple_list_item_1
        override fun getFooterLayoutRes() = android.R.layout.simple_list_item_1
        override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
            // Collects the position itemViewChange receives; the test expects 0, 1, 2, data
            // indexes rather than adapter positions 1 to 3.
            bound += position
            (holder.itemView as TextView).text = getItem(position)
        }
        /**
         * Shows the value given to setHeaderDataToAdapter.
         */
        override fun headerViewChange(holder: BaseRecyclerViewHolder) {
            (holder.itemView as TextView).text = headerData
        }
    }

    class HookActivity : BaseActivity() {
        val calls = ArrayList<String>()
        override fun getLayoutResID() = R.layout.universal_include_toolbar
        override fun beforeViewAttachBaseViewAction(savedInstanceState: Bundle?) { calls += "baseBefore" }
        /**
         * Records whether the toolbar view is absent at this point; the test expects true.
         */
        override fun beforeViewAttach(savedInstanceState: Bundle?) { calls += "before:" + (findViewById<View>(R.id.universal_toolbar) == null) }
        override fun afterViewAttachBaseViewAction(savedInstanceState: Bundle?) { calls += "baseAfter" }
        /**
         * Records the class of contentView once attached; the test expects Toolbar from the
         * universal_include_toolbar layout.
         */
        override fun afterViewAttach(savedInstanceState: Bundle?) { calls += "after:" + contentView.javaClass.simpleName }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun RecyclerView.clickAt(position: Int) {
        // The !! fails the test when no holder is laid out at that adapter position.
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun adapterPositionsAreDataIndexesWithHeaderAndFooter() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rv = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(rv)
        val adapter = TextAdapter(activity)
        rv.adapter = adapter
        adapter.setHeaderDataToAdapter("head")
        adapter.setDataToAdapter(listOf("a", "b", "c"))
        val clicks = ArrayList<String>()
        adapter.setOnItemClick { item, index -> clicks += "$item@$index" }
        adapter.onHeaderClick = { clicks += "header:$it" }
        adapter.setOnFooterClick { clicks += "footer" }
        idle()

        // 5 = one header + three data items + one footer.
        assertEquals(5, adapter.itemCount)
        assertEquals(1, adapter.footViewSize)
        assertEquals(listOf(0, 1, 2), adapter.bound)
        assertEquals("head", (rv.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text.toString())
        // Adapter position 0 is the header, 2 is data index 1 ("b"), and 4 is the footer.
        rv.clickAt(0); rv.clickAt(2); rv.clickAt(4)
        assertEquals(listOf("header:head", "b@1", "footer"), clicks)

        clicks.clear()
        // After removing "a" and appending "d", adapter positions 1 and 3 map to data indexes 0
        // and 2.
        adapter.removeItem(0)
        adapter.addData("d")
        idle()
        assertEquals(arrayListOf("b", "c", "d"), adapter.dataList)
        rv.clickAt(1); rv.clickAt(3)
        assertEquals(listOf("b@0", "d@2"), clicks)
    }

    @Test
    fun multiplyStateViewShowsOnlyTheCurrentState() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = TextView(activity)
        val view = MultiplyStateView(activity).apply { addView(content) }
        // what inflating it from XML does after adding the content child
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(view)

        // Four children: the content view plus loading, empty and error views, each reachable
        // through getView.
        assertEquals(4, view.childCount)
        assertSame(content, view.getView(MultiplyStateView.VIEW_STATE_CONTENT))
        val states = listOf(MultiplyStateView.VIEW_STATE_CONTENT, MultiplyStateView.VIEW_STATE_LOADING,
            MultiplyStateView.VIEW_STATE_EMPTY, MultiplyStateView.VIEW_STATE_ERROR)
        fun visible() = states.filter { view.getView(it)!!.visibility == View.VISIBLE }
        assertEquals(listOf(MultiplyStateView.VIEW_STATE_CONTENT), visible())
        view.setViewState(MultiplyStateView.VIEW_STATE_EMPTY)
        assertEquals(listOf(MultiplyStateView.VIEW_STATE_EMPTY), visible())
        // The empty view carries this default text.
        assertEquals("暂无数据", (view.getView(MultiplyStateView.VIEW_STATE_EMPTY) as TextView).text.toString())
        // Assigning mViewState directly switches visibility the same way setViewState does.
        view.mViewState = MultiplyStateView.VIEW_STATE_ERROR
        assertEquals(listOf(MultiplyStateView.VIEW_STATE_ERROR), visible())
        view.setViewState(MultiplyStateView.VIEW_STATE_LOADING)
        assertEquals(listOf(MultiplyStateView.VIEW_STATE_LOADING), visible())
        view.mViewState = MultiplyStateView.VIEW_STATE_CONTENT
        assertEquals(listOf(MultiplyStateView.VIEW_STATE_CONTENT), visible())
    }

    @Test
    fun baseActivityHooksAndToolbarBackNavigation() {
        val activity = Robolectric.buildActivity(HookActivity::class.java).setup().get()
        // Order: base hook before, subclass hook before, base hook after, subclass hook after.
        assertEquals(listOf("baseBefore", "before:true", "baseAfter", "after:Toolbar"), activity.calls)

        ToolBarManager.with(activity, activity.contentView)
            .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
            .setTitle("标题")
        val toolbar = activity.contentView as Toolbar
        assertEquals("标题", activity.findViewById<TextView>(R.id.universal_toolbar_title).text.toString())
        // The navigation button is found as the Toolbar's ImageButton child.
        val nav = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }
        nav.performClick()
        // A click on it finishes the activity.
        assertTrue(activity.isFinishing)
    }
}
