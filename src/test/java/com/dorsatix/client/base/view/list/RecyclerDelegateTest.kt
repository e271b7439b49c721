/*
 * Drives RecyclerDelegate with a real RecyclerView inside a MultiplyStateView, a string adapter
 * with a footer and a fake refresh layout. The delegate's listener records "refresh" and "next" in
 * calls, so each test can check whether a pull or a drag to the end asked for a page. The tests
 * call loadFirstPage and loadNextPage themselves, then set the footer or state view the way a
 * screen would. They then check the page counter, the rows, the footer state and the shown state.
 */
package com.dorsatix.client.base.view.list

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.widget.TextView
import com.dorsatix.client.base.view.list.BaseRecyclerWithFooterAdapter.State
import com.dorsatix.client.base.view.list.refresh.RefreshLayout
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.widget.MultiplyStateView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The paging rules of RecyclerDelegate: first page, load more at the end of the list, no more,
 * empty and error states.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecyclerDelegateTest {

    /**
     * Placed inside states, so switching the state view shows or hides the list.
     */
    private lateinit var list: RecyclerView
    private lateinit var states: MultiplyStateView
    private lateinit var adapter: BaseRecyclerWithFooterAdapter<Any, String>
    private lateinit var delegate: RecyclerDelegate<Any, String>
    /**
     * Holds "begin" and "end" from the fake refresh layout, and "refresh" and "next" from the
     * delegate's listener.
     */
    private val calls = arrayListOf<String>()

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        list = RecyclerView(activity)
        states = MultiplyStateView(activity).apply { addView(list) }
        activity.setContentView(states)
        // Each row uses the platform's one-line layout, and the row's string is written into its
        // TextView.
        adapter = object : BaseRecyclerWithFooterAdapter<Any, String>(activity) {
            override fun getItemLayoutRes() = android.R.layout.simple_list_item_1
            override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
                (holder.itemView as TextView).text = getItem(position)
            }
        }
        // Records calls to its animations, and holds whatever header listener the delegate
        // installs.
        val refresh = object : RefreshLayout {
            override fun beginRefreshAnimation() { calls.add("begin") }
            override fun endRefreshAnimation() { calls.add("end") }
            override var onHeaderRefreshListener: (() -> Unit)? = null
        }
        delegate = RecyclerDelegate(activity, states, refresh, list, adapter)
        delegate.setOnRecyclerDelegateActionListener(object : RecyclerDelegate.OnRecyclerDelegateActionListener {
            override fun beginHeaderRefreshing() { calls.add("refresh") }
            override fun beginLoadNextPage() { calls.add("next") }
        })
        // Calling the installed listener shows that the delegate wired it to
        // beginHeaderRefreshing. The list is then cleared, so each test starts from empty.
        refresh.onHeaderRefreshListener!!()
        assertEquals(listOf("refresh"), calls)
        calls.clear()
    }

    /**
     * Gives mPageSize rows starting at from. With the page size of 20 asserted below, page(20)
     * gives "item 20" to "item 39".
     */
    private fun page(from: Int) = (from until from + delegate.mPageSize).map { "item $it" }

    /** Drags the list up to its last row and lets go, as a user would. */
    private fun scrollToEnd() {
        // Runs pending layout first, so there are rows to drag.
        shadowOf(Looper.getMainLooper()).idle()
        val t = SystemClock.uptimeMillis()
        // All events share the down time t, so they form a single gesture.
        fun touch(action: Int, y: Float, at: Long) = list.dispatchTouchEvent(MotionEvent.obtain(t, t + at, action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 400f, 0)
        touch(MotionEvent.ACTION_MOVE, 300f, 100)
        // A move far beyond the list's height drags it past its last row.
        touch(MotionEvent.ACTION_MOVE, -5000f, 200)
        touch(MotionEvent.ACTION_MOVE, -5000f, 2000)
        touch(MotionEvent.ACTION_UP, -5000f, 2000)
        // Runs the scroll work queued by the gesture, so a load-more request is recorded before
        // the test checks calls.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun firstPageThenLoadMoreUntilNoMore() {
        // The page counter starts at 0, and loading the first page moves it to 1.
        assertEquals(0, delegate.defaultPage)
        delegate.showContentView()
        delegate.loadFirstPage(page(0))
        delegate.showDefaultFooter()
        assertEquals(1, delegate.mPage)
        assertEquals(20, adapter.dataList.size)
        assertEquals(MultiplyStateView.VIEW_STATE_CONTENT, states.mViewState)

        scrollToEnd()
        // With the default footer shown, reaching the end asks for exactly one next page.
        assertEquals(listOf("next"), calls)
        delegate.showLoadingFooter()
        delegate.loadNextPage(page(20))
        delegate.showNotMoreFooter()
        assertEquals(2, delegate.mPage)
        assertEquals("item 39", adapter.dataList.last())
        assertEquals(State.TheEnd, adapter.mState)

        calls.clear()
        scrollToEnd()
        // Once the not-more footer is shown, reaching the end asks for nothing.
        assertEquals(emptyList<String>(), calls)

        // A refresh starts again from the first page.
        assertEquals(0, delegate.getDefaultPage())
        // Replaces the rows instead of appending them, so there are 20 rows rather than 40 and the
        // page is back to 1.
        delegate.loadFirstPage(page(0))
        assertEquals(1, delegate.getMPage())
        assertEquals(20, adapter.dataList.size)
    }

    @Test
    fun emptyAndErrorStates() {
        delegate.loadFirstPage(page(0))
        delegate.showEmptyView()
        // Under the empty view, the footer is hidden and the adapter holds no rows.
        delegate.showHideFooter()
        assertEquals(MultiplyStateView.VIEW_STATE_EMPTY, states.mViewState)
        assertEquals(0, adapter.dataList.size)
        assertEquals(State.Hide, adapter.mState)
        // An empty first page leaves the counter at the default page 0 instead of advancing it.
        delegate.loadFirstPage(emptyList())
        assertEquals(0, delegate.mPage)

        delegate.showErrorView()
        assertEquals(MultiplyStateView.VIEW_STATE_ERROR, states.mViewState)

        // A failed later page keeps the rows and lets the user try again at the end of the list.
        delegate.showContentView()
        delegate.loadFirstPage(page(0))
        // The error footer, unlike the not-more footer, still lets a drag to the end ask for the
        // next page.
        delegate.showErrorFooter()
        assertEquals(State.ERROR, adapter.mState)
        scrollToEnd()
        assertEquals(listOf("next"), calls)
    }
}
