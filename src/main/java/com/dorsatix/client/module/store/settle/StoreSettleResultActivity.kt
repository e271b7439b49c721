/*
 * Shows the account and password created for a store after it has settled in. A caller builds the
 * intent with newIntent. beforeViewAttach reads the StoreSettleB back into infoB, and
 * afterViewAttach then fills the header and wires the two copy buttons. 300 ms later it asks the
 * store repository for the account and password and writes them into the text views that the copy
 * buttons read from.
 */
package com.dorsatix.client.module.store.settle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.pelvovel.repository.bean.store.StoreActPwdB
import com.pelvovel.repository.bean.store.StoreSettleB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.ktx.content
import com.pelvovel.universalib.ktx.copyContent
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.load4Round
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.widget.SimpleView

class StoreSettleResultActivity : BaseViewActivity() {

    companion object {
        /**
         * The "settleItem" key must match the one read in beforeViewAttach, where the value is
         * cast back from a Serializable extra.
         */
        fun newIntent(context: Context, info: StoreSettleB): Intent {
            val intent = Intent(context, StoreSettleResultActivity::class.java)
            intent.putExtra("settleItem", info)
            return intent
        }
    }

    /**
     * Assigned in beforeViewAttach, which must run before afterViewAttach or getActPwd touch it.
     */
    private lateinit var infoB: StoreSettleB

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        // If the extra is missing, casting null to the non-null type throws.
        infoB = intent.getSerializableExtra("settleItem") as StoreSettleB
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(this, contentView)
            .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
            .setTitle("商家入驻")

        findViewById<ImageView>(R.id.iv_store_cover).load4Round(infoB.logoUrl ?: "")
        findViewById<TextView>(R.id.tv_store_name).text = "${infoB.name}"
        findViewById<TextView>(R.id.tv_desc).text = "${infoB.typeName} ${infoB.district}"

        // The text is read when the button is clicked, so a click before getActPwd succeeds copies
        // whatever the view holds at that moment.
        findViewById<SimpleView>(R.id.sv_copy_account).setOnClickListenerPro {
            copyContent(findViewById<TextView>(R.id.tv_act).content) {
                toast("复制成功")
            }
        }

        findViewById<SimpleView>(R.id.sv_copy_pwd).setOnClickListenerPro {
            copyContent(findViewById<TextView>(R.id.tv_pwd).content) {
                toast("复制成功")
            }
        }

        Handler().postDelayed({ getActPwd() }, 300)
    }

    private fun getActPwd() {
        RepositoryFactory.remote().storeRepository().getActPwd(infoB.id).subscribe(object : OnRequestObserver<StoreActPwdB>() {
            override fun onSucceed(result: StoreActPwdB?): Boolean {
                // A null result or null field leaves the view showing an empty string.
                findViewById<TextView>(R.id.tv_act).text = "${result?.username ?: ""}"
                findViewById<TextView>(R.id.tv_pwd).text = "${result?.password ?: ""}"
                return true
            }
        })
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_store_settle_result
    }
}
