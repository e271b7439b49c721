/*
 * Mirrors BaseActivity for fragments: pre-view hooks run in onCreate, the layout is inflated in
 * onCreateView, and post-view hooks run in onActivityCreated. It also tracks the ViewPager
 * visibility hint and calls onViewPageVisible once the fragment is both visible and initialised,
 * whichever of the two happens last. BaseView requests go through the host activity captured in
 * onAttach.
 */
package com.pelvovel.universalview.core.fragment

import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.pelvovel.universalib.origin.mvp.BaseView
import com.pelvovel.universalview.core.dialog.ProgressDialog
import com.pelvovel.universalview.core.snackerbar.SnackBarCenter

/**
 * Fragment acting as a BaseView; hooks run before and after the view is attached, plus a
 * visible-in-ViewPager callback. startActivityForResult stays the fragment's own, so results come
 * back to its onActivityResult.
 */
abstract class BaseFragment : Fragment(), BaseView {
    private lateinit var mActivity: AppCompatActivity
    /** True only after onActivityCreated; until then visibility is recorded but onViewPageVisible is held back. */
    private var isInit = false
    /**
     * Latest value passed to setUserVisibleHint.
     */
    private var isShow = false
    /**
     * Null until onCreateView inflates the layout.
     */
    private var mContentView: ViewGroup? = null

    override fun getAppDataContext(): Context = mActivity.applicationContext

    override fun getContext(): Context = mActivity

    override fun getCurrentActivity(): AppCompatActivity = mActivity

    /**
     * Called before onCreateView, this throws because the field is still null.
     */
    override fun getContentView(): ViewGroup = mContentView as ViewGroup

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws ClassCastException unless the host is an AppCompatActivity, which every BaseView
        // method here relies on.
        mActivity = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so these hooks cannot touch views.
        beforeViewAttachBaseViewAction(savedInstanceState)
        beforeViewAttach(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false: the container supplies only layout params, and the fragment
        // manager adds the view.
        mContentView = inflater.inflate(getLayoutResID(), container, false) as ViewGroup
        return mContentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        afterViewAttachBaseViewAction(savedInstanceState)
        afterViewAttach(savedInstanceState)
        isInit = true
        // The first ViewPager page gets hint true before its view exists; isShow holds that value
        // and this line makes the call.
        if (isShow) onViewPageVisible()
    }

    @LayoutRes
    protected abstract fun getLayoutResID(): Int

    /**
     * 子類回掉
     */
    protected open fun beforeViewAttach(savedInstanceState: Bundle?) {
    }

    /**
     * 子類回掉
     */
    protected open fun afterViewAttach(savedInstanceState: Bundle?) {
    }

    /**
     * 基類
     */
    protected open fun beforeViewAttachBaseViewAction(savedInstanceState: Bundle?) {
    }

    /**
     * 基類
     */
    protected open fun afterViewAttachBaseViewAction(savedInstanceState: Bundle?) {
    }

    override fun toastSuccess(message: CharSequence) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show()
    }

    override fun toastFail(message: CharSequence) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows through the shared ProgressDialog object, which replaces any dialog already open.
     */
    override fun showProgressBar() {
        ProgressDialog.show(mActivity)
    }

    override fun showProgressBar(message: CharSequence) {
        ProgressDialog.show(mActivity, message = message.toString())
    }

    override fun hideProgressBar() {
        ProgressDialog.hide()
    }

    override fun showSnackBar(message: CharSequence) {
        // Goes through getContentView(), so calling it before onCreateView throws.
        SnackBarCenter.show(getContentView(), message)
    }

    /**
     * 当mainActivity ViewPage里面的fragment 显示的时候
     */
    open fun onShow() {
    }

    /**
     * Preloaded neighbours get hints before their view exists; onActivityCreated makes the deferred call.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isShow = isVisibleToUser
        // A page swiped to after creation gets its call here; a hint of false only records isShow.
        if (isInit && isShow) onViewPageVisible()
    }

    /**
     * 當mainActivity 切換到此fragment
     */
    open fun onViewPageVisible() {
    }
}
