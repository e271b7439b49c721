/*
 * A base map fragment that implements BaseView on top of SupportMapFragment. onAttach stores the
 * host activity, onCreateView inflates getLayoutResID(), and the before and after hooks run in
 * onCreate and onActivityCreated in that order. Visibility comes from setUserVisibleHint, and
 * onViewPageVisible fires once the fragment is both initialized and visible, whichever of the two
 * happens last. The BaseView helpers for toasts, progress, snackbars and starting activities all
 * go through the stored activity or the content view.
 */
package com.pelvovel.gmap.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps.SupportMapFragment
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalib.origin.mvp.BaseView
import com.pelvovel.universalview.core.dialog.ProgressDialog
import com.pelvovel.universalview.core.snackerbar.SnackBarCenter

abstract class BaseViewMapFragment : SupportMapFragment(), BaseView {
    /**
     * Reading this before onAttach throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: AppCompatActivity
    /**
     * Becomes true at the end of onActivityCreated, and nothing shown ever sets it back to false.
     */
    private var isInit = false
    protected var isShow = false
    private var mContentView: ViewGroup? = null

    override fun getAppDataContext(): Context {
        return this.mActivity.applicationContext
    }

    override fun getContext(): Context {
        return this.mActivity
    }

    override fun getCurrentActivity(): AppCompatActivity {
        return this.mActivity
    }

    override fun getContentView(): ViewGroup {
        // Throws if called before onCreateView has set mContentView.
        return mContentView as ViewGroup
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must be an AppCompatActivity, and any other context makes this cast throw.
        this.mActivity = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beforeViewAttachBaseViewAction(savedInstanceState)
        beforeViewAttach(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If the inflated root is not a ViewGroup, this cast throws.
        mContentView = injectView(inflater, container, savedInstanceState) as ViewGroup
        return this.mContentView
    }

    /**
     * 注入contentView 不建议重写
     */
    protected open fun injectView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return LayoutInflater.from(mActivity).inflate(getLayoutResID(), container, false) as ViewGroup
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        afterViewAttachBaseViewAction(savedInstanceState)
        afterViewAttach(savedInstanceState)
        // This is set only after the after-attach hooks, so onViewPageVisible cannot run before
        // they finish.
        isInit = true
        /**初始化时若已可见则调用onViewPageVisible */
        if (isShow) {
            onViewPageVisible()
        }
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
    protected fun beforeViewAttachBaseViewAction(savedInstanceState: Bundle?) {

    }

    /**
     * 基類
     */
    protected fun afterViewAttachBaseViewAction(savedInstanceState: Bundle?) {

    }


    /*****************************  提供给子类的 ************************************/

    override fun toastSuccess(message: CharSequence) {
        toast(message)
    }

    override fun toastFail(message: CharSequence) {
        toast(message)
    }

    override fun showProgressBar() {
        // context resolves to the getContext override, which is the host activity.
        ProgressDialog.show(context)
    }

    override fun showProgressBar(message: CharSequence) {
        ProgressDialog.show(context, message = message.toString())
    }

    override fun hideProgressBar() {
        ProgressDialog.hide()
    }


    override fun showSnackBar(message: CharSequence) {
        // The snackbar anchors to the content view, so this needs onCreateView to have run.
        SnackBarCenter.show(getContentView(), message)
    }

    override fun startActivity(intent: Intent) {
        this.mActivity.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        // The request is started by the activity, so the result goes to the activity's
        // onActivityResult.
        this.mActivity.startActivityForResult(intent, requestCode)
    }


    /**
     * 当mainActivity ViewPage里面的fragment 从显示到隐藏
     */
    open fun onHide() {

    }

    /**
     * 当mainActivity ViewPage里面的fragment 显示的时候
     */
    open fun onShow() {

    }

    /**
     * mainActivity ViewPage里面的fragment 显示进行 请求数据
     * 因為相鄰的Fragment是預加載的 會在顯示前調用到
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isShow = isVisibleToUser
        // A false hint only updates isShow and does not call onHide. Every true hint after
        // initialization calls onViewPageVisible again.
        if (isInit) {
            if (isShow) {
                onViewPageVisible()
            }
        }
    }

    /**
     * 當mainActivity 切換到此fragment
     * 耗时操作要及时关闭
     */
    open fun onViewPageVisible() {

    }

    /**
     * Throws before onCreateView or once the fragment's view has been destroyed.
     */
    fun requireView(): View = view!!


}
