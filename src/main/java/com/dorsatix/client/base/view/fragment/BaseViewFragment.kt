package com.dorsatix.client.base.view.fragment

import android.view.View
import com.bumptech.glide.Glide
import com.pelvovel.universalib.origin.mvp.BaseView
import com.pelvovel.universalview.core.fragment.BaseFragment

/**
 * Fragment twin of BaseViewActivity: Glide requests follow the fragment's foreground state.
 */
abstract class BaseViewFragment : BaseFragment(), BaseView {

    override fun onResume() {
        super.onResume()
        Glide.with(this).resumeRequests()
    }

    override fun onPause() {
        super.onPause()
        Glide.with(this).pauseRequests()
    }

    /**
     * The support library's Fragment has no requireView(): the view, which must exist.
     */
    fun requireView(): View = view!!
}
