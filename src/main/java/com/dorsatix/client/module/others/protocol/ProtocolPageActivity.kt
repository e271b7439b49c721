/*
 * Shows a store agreement handed over in the launching intent. The serializable extra "agreement"
 * is read before the view attaches. After attachment the status bar and toolbar are set to white,
 * with a back icon and the agreement title, and the title and content fill two text views.
 * newIntent builds an intent that carries the extra under the same key.
 */
package com.dorsatix.client.module.others.protocol

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.pelvovel.repository.bean.store.StoreAgreementB
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import android.widget.TextView

class ProtocolPageActivity : BaseViewActivity() {

    private lateinit var agreement: StoreAgreementB

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        // afterViewAttach reads this lateinit field, so it must be assigned first. The cast throws
        // if the extra is missing or of another type.
        agreement = intent.getSerializableExtra("agreement") as StoreAgreementB

    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager
                .with(this, contentView)
                .setBackgroundColor(R.color.white)
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
                .setTitle(agreement.title.toString())

        val tvTitle = findViewById(R.id.tv_title) as TextView
        tvTitle.text = agreement.title

        val tvContent = findViewById(R.id.tv_content) as TextView
        tvContent.text = agreement.content
    }

    override fun getLayoutResID(): Int
        = R.layout.activity_protocol_page


    companion object {

        fun newIntent(context: Context, agreement: StoreAgreementB): Intent {
            val intent = Intent(context, ProtocolPageActivity::class.java)
            // The key must match the one read in beforeViewAttach, or the later cast gets nothing.
            intent.putExtra("agreement", agreement)
            return intent
        }
    }

}
