/*
 * Shows a store's food safety archive, which is its business licence and permit images. The store
 * id arrives as the "id" extra, is read in beforeViewAttach and is passed to getLicences from
 * afterViewAttach. When the remote request succeeds, both images are loaded and their URLs are
 * stored in imageList in a fixed order. onPreviewClick relies on that order to open the tapped
 * image by index.
 */
package com.dorsatix.client.module.store.homepage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.dorsatix.client.R
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.others.imagepreview.ImagePreviewActivity
import com.pelvovel.repository.bean.store.FoodSafetyArchive
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.load

class StoreLicencesActivity : BaseViewActivity() {
    /**
     * Stays -1 when the extra is missing, and that value is still sent to the repository.
     */
    private var storeId = -1
    private var imageList: ArrayList<String> = ArrayList<String>()
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        storeId = intent.getIntExtra("id", -1)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
        getLicences(storeId)
    }

    private fun initViews() {
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(getCurrentActivity(), getContentView())
            .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
            .setTitle("食品安全档案")
    }


    fun getLicences(id: Int) {
        RepositoryFactory.remote().storeRepository().getStoreFoodSafetyArchive(id)
            .subscribe(object : OnRequestObserver<FoodSafetyArchive>() {
                override fun onSucceed(result: FoodSafetyArchive?): Boolean {
                    result?.also {
                        findViewById<ImageView>(R.id.iv_business_licence)
                            .load(it.shopAudit?.businessLicenceUrl ?: "")
                        findViewById<ImageView>(R.id.iv_permit)
                            .load(it.shopAudit?.permitUrl ?: "")
                        // Clearing first means a repeated success replaces the two entries instead
                        // of adding more after them.
                        imageList.clear()
                        // An empty string stands in for a missing URL, so the licence stays at
                        // index 0 and the permit at index 1.
                        imageList.add(it.shopAudit?.businessLicenceUrl ?: "")
                        imageList.add(it.shopAudit?.permitUrl ?: "")
                    }

                    return true
                }

                // A failure changes nothing, so the image views and imageList keep their earlier
                // contents.
                override fun onFailure(message: String?): Boolean {
                    return true
                }
            })
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_store_licences
    }

    /**
     * Until a request succeeds, imageList is empty when it is handed to the preview.
     */
    fun onPreviewClick(v: View) {
        when (v.id) {
            R.id.iv_business_licence -> {
                ImagePreviewActivity.start(this, imageList, 0)
            }
            R.id.iv_permit -> {
                ImagePreviewActivity.start(this, imageList, 1)
            }
        }
    }

    companion object {
        fun newIntent(context: Context, id: Int): Intent {
            return Intent(context, StoreLicencesActivity::class.java).apply {
                // This key must match the one read in beforeViewAttach.
                putExtra("id", id)
            }
        }
    }
}
