/*
 * Shows a certification image under a titled toolbar and opens a full-screen preview when the
 * image is tapped. Callers launch it through newIntent, whose two extras afterViewAttach reads
 * back.
 */
package com.dorsatix.client.module.store.certification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.others.imagepreview.ImagePreviewActivity
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.load
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import kotlinx.android.synthetic.main.activity_certification_show.*

class CertificationShowActivity : BaseViewActivity() {

    override fun getLayoutResID(): Int { return R.layout.activity_certification_show }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"

        /**
         * The extras are keyed by EXTRA_TITLE and EXTRA_URL, the same keys afterViewAttach reads.
         */
        fun newIntent(context: Context, title: String, url: String): Intent {
            val intent = Intent(context, CertificationShowActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_URL, url)
            return intent
        }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string, so the screen still opens with a blank title
        // and an empty image address.
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val url = intent.getStringExtra(EXTRA_URL) ?: ""

        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(this, this.contentView)
            .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
            .setTitle(title)

        this.iv_store_cover.load(url)
        this.iv_store_cover.setOnClickListenerPro {
            // The preview gets a one-element list holding the same url, and index 0 selects that
            // only entry.
            ImagePreviewActivity.start(getCurrentActivity(), arrayListOf(url), 0)
        }
    }


}
