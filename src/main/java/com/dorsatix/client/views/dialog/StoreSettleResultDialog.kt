/*
 * Shows the result of a store settlement: a rounded store cover, the shop name, and the account
 * number and password. The account and password each have a button that copies the text to the
 * clipboard and toasts on success. transmitData must supply the data before the dialog is created,
 * and tapping the root view dismisses it.
 */
package com.dorsatix.client.views.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.dorsatix.client.R
import com.pelvovel.repository.bean.store.StoreSettleResultB
import com.pelvovel.universalib.ktx.content
import com.pelvovel.universalib.ktx.copyContent
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.dialog.BaseDialog
import com.pelvovel.universalview.ktx.inflate
import com.pelvovel.universalview.ktx.load4Round
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.widget.SimpleView

class StoreSettleResultDialog : BaseDialog() {

    /**
     * Set only by transmitData; reading it in onCreateDialog before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var info: StoreSettleResultB

    /**
     * Fixed width of 320 dp converted to pixels; throws if the dialog has no context.
     */
    override fun getViewWidth(): Int {
        return context!!.dip2px(320f)
    }

    /**
     * Returns this so the call can be chained before showing the dialog.
     */
    fun transmitData(info: StoreSettleResultB): StoreSettleResultDialog {
        this.info = info
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        //设置dialog布局
        builder.setView(context?.inflate(R.layout.dialog_store_settle_result)?.apply {
            info.run {
                findViewById<ImageView>(R.id.iv_store_cover).load4Round(businessUrl ?: "")
                findViewById<TextView>(R.id.tv_store_name).text = "$shopName"
                findViewById<TextView>(R.id.tv_act).text = accountNumber
                findViewById<TextView>(R.id.tv_pwd).text = passworder
                findViewById<SimpleView>(R.id.sv_copy_account).setOnClickListenerPro {
                    // Copies the text shown in the view rather than the field, so the copied value
                    // matches what the user sees.
                    context.copyContent(findViewById<TextView>(R.id.tv_act).content) {
                        this@apply.toast("复制成功")
                    }
                }
                findViewById<SimpleView>(R.id.sv_copy_pwd).setOnClickListenerPro {
                    context.copyContent(findViewById<TextView>(R.id.tv_pwd).content) {
                        this@apply.toast("复制成功")
                    }
                }
                setOnClickListenerPro { dismiss() }
            }
        })
        return builder.show()
    }

    override fun getTagName(): String {
        return "StoreSettleResultDialog"
    }

}
