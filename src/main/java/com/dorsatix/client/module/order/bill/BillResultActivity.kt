/*
 * Shows the result of paying a store bill. The amount and the store info arrive as intent extras
 * and are read in beforeViewAttach. They are then drawn into the layout in afterViewAttach.
 * onSubmit moves on to the store comment page and closes this screen.
 */
package com.dorsatix.client.module.order.bill

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.comment.action.CommentPageActivity
import com.pelvovel.repository.bean.store.StoreHomePageInfoB
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.load4Round

/**
 * 买单结果
 */
class BillResultActivity : BaseViewActivity() {
    private lateinit var info:StoreHomePageInfoB
    private var money: Double = 0.0
    companion object {
        /**
         * The extras use the keys "money" and "info", which beforeViewAttach reads back, and info
         * is passed as a Serializable.
         */
        fun newIntent(context: Context, money:Double,info: StoreHomePageInfoB): Intent {
            return Intent(context, BillResultActivity::class.java).apply {
                putExtra("money",money)
                putExtra("info",info)
            }
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_bill_result
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
         money = intent.getDoubleExtra("money",0.0)
        // If the info extra is absent, this cast throws, so the screen depends on being launched
        // through newIntent.
        info = intent.getSerializableExtra("info") as StoreHomePageInfoB
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(this, getContentView())
            .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
            .setTitle("买单")

        // Uses Kotlin's default Double text, so an amount of 12.0 shows as 12.0 before the unit.
        findViewById<TextView>(R.id.tv_pay_money).text = "$money" + "元"
        findViewById<ImageView>(R.id.iv_store_cover).load4Round(info.logoUrl?:"")
        findViewById<TextView>(R.id.tv_store_name).text = info.name

    }

    /**
     * Opens store comments for info.id, then calls onBackPressed so this result page does not stay
     * behind the comment page.
     */
    fun onSubmit(v:View){
        startActivity(CommentPageActivity.newIntent(this.getContext(),info.id,CommentPageActivity.COMMENT_TYPE.STORE))
        onBackPressed()
    }
}
