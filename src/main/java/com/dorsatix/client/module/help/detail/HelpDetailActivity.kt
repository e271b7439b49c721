/*
 * Shows one help article whose title and body arrive as Intent extras. newIntent packs them,
 * beforeViewAttach reads them into fields, and afterViewAttach then styles the toolbar and copies
 * the fields into the two text views.
 */
package com.dorsatix.client.module.help.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import kotlinx.android.synthetic.main.activity_help_detail.*

class HelpDetailActivity : BaseViewActivity() {

    companion object {
        /**
         * Start this screen through here, because the "title" and "content" keys must match the
         * ones read back in beforeViewAttach.
         */
        fun newIntent(context: Context, title: String, content: String): Intent {
            val intent = Intent(context, HelpDetailActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("content", content)
            return intent
        }
    }

    private var title = ""
    private var content = ""

    // Runs before the view is attached, so both fields are filled by the time initView reads them.
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
        title = intent.getStringExtra("title")
        content = intent.getStringExtra("content")
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        initToolBar()
        initView()
    }

    private fun initView() {
        tv_title.text = title
        tv_content.text = content
    }

    private fun initToolBar() {
        StatusBarManager.setColorPro(this, R.color.white)
        // The toolbar always shows the fixed help-centre heading, and the passed title goes to
        // tv_title instead.
        ToolBarManager
                .with(this, getContentView())
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
                .setTitle("帮助中心")

    }

    override fun getLayoutResID(): Int = R.layout.activity_help_detail
}
