/*
 * Runs a fixed onCreate sequence: the base pre-layout hook, the subclass pre-layout hook,
 * setContentView, capture of the layout root, then the base and subclass post-layout hooks. The
 * BaseView methods then use that root for snackbars and share one progress dialog object with
 * every screen.
 */
package com.pelvovel.universalview.core.activity

import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v7.app.AppCompatActivity
import android.view.ViewGroup
import android.widget.Toast
import com.pelvovel.universalib.origin.mvp.BaseView
import com.pelvovel.universalview.core.dialog.ProgressDialog
import com.pelvovel.universalview.core.snackerbar.SnackBarCenter

/**
 * Activity acting as a BaseView; hooks run before and after the layout of getLayoutResID is set.
 */
abstract class BaseActivity : AppCompatActivity(), BaseView {
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mContentView: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // At both stages, the base hook runs before the subclass hook.
        beforeViewAttachBaseViewAction(savedInstanceState)
        beforeViewAttach(savedInstanceState)
        setContentView(getLayoutResID())
        // The layout is inflated into the android.R.id.content frame, so its first child is the
        // layout root; the cast fails unless that root is a ViewGroup.
        mContentView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // These hooks run after setContentView, so they can look up views.
        afterViewAttachBaseViewAction(savedInstanceState)
        afterViewAttach(savedInstanceState)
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

    override fun getContext(): Context = this

    override fun getAppDataContext(): Context = applicationContext

    override fun getCurrentActivity(): AppCompatActivity = this

    override fun getContentView(): ViewGroup = mContentView

    /**
     * Success and failure toasts look the same: short, on this activity.
     */
    override fun toastSuccess(message: CharSequence) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun toastFail(message: CharSequence) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showProgressBar() {
        ProgressDialog.show(this)
    }

    override fun showProgressBar(message: CharSequence) {
        ProgressDialog.show(this, message = message.toString())
    }

    /**
     * ProgressDialog is one shared object, so this closes the dialog whichever screen opened it.
     */
    override fun hideProgressBar() {
        ProgressDialog.hide()
    }

    override fun showSnackBar(message: CharSequence) {
        SnackBarCenter.show(mContentView, message)
    }
}
