package com.dorsatix.client.base.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.dorsatix.client.R

/*
 * 放置 Fragment的Activity
 * */
abstract class BaseFragmentActivity : BaseViewActivity() {

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // commitAllowingStateLoss avoids the exception a plain commit throws once state is saved,
        // at the cost of possibly losing this add. A recreated activity keeps its restored fragment.
        if (savedInstanceState == null) fragmentManager.beginTransaction().add(R.id.id_content, getFragment()).commitAllowingStateLoss()
    }


    /**
     * Read when the activity is constructed, before onCreate runs.
     */
    protected var fragmentManager: FragmentManager = this.supportFragmentManager

    protected abstract fun getFragment(): Fragment

    override fun getLayoutResID(): Int {
        return R.layout.activity_base_fragment
    }
}
