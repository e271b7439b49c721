/*
 * Shows the name and ID number from real-name verification and either submits them or just
 * displays them, depending on the type extra. Type 0 comes from step 1 with the image keys and the
 * OCR values; the two fields are editable, and confirm sends an AuditInfoRequestBeanB through the
 * presenter. Type 1 carries an AuthenticationInfoB and shows its values read-only with confirm
 * hidden. beforeViewAttach has to fill the fields before initView reads them in afterViewAttach. A
 * successful submit finishes both steps.
 */
package com.dorsatix.business.module.userinfo.setting.realname

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.dorsatix.client.AppData
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.pelvovel.repository.bean.me.IdCardBackInfoB
import com.pelvovel.repository.bean.me.IdCardFrontInfoB
import com.pelvovel.repository.bean.requestbean.AuditInfoRequestBeanB
import com.pelvovel.repository.bean.user.AuthenticationInfoB
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import kotlinx.android.synthetic.main.activity_real_name_step2.*

import java.util.ArrayList

class RealNameStep2Activity : BaseViewActivity(), View.OnClickListener, RealNameContract.View {

    override fun getLayoutResID(): Int {
        return R.layout.activity_real_name_step2
    }

    /**
     * These are filled from the intent only when type is 0.
     */
    var frontIdCardKey = ""
    var oppositeIdCardKey = ""
    var name = ""
    var idCard = ""
    // 0 = coming from OCR step, 1 = viewing existing authentication info
    var type = 0

    /**
     * This is set only when type is 1, and initView dereferences it only in that case.
     */
    var authenticationInfo: AuthenticationInfoB? = null

    /**
     * Submit reads the text fields instead of the OCR values, so any edits the user makes are what
     * gets sent. The name is checked before the ID number, and the check stops at the first empty
     * one.
     */
    override fun onClick(v: View?) {

        when (v!!.id) {
            R.id.btn_confirm -> {

                val name = et_name.text.toString()
                val idCards = et_id_code.text.toString()
                val bean = AuditInfoRequestBeanB()

                if(TextUtils.isEmpty(name)){
                    toast("请输入姓名")
                    return
                }

                if(TextUtils.isEmpty(idCards)){
                    toast("请输入身份证号")
                    return
                }

                bean.realName = name
                bean.identityCard = idCards
                bean.frontIdCardKey = frontIdCardKey
                bean.oppositeIdCardKey = oppositeIdCardKey
                // The image keys come unchanged from step 1, and on success the presenter calls
                // inputSuccess.
                mPresenter.upLoadCertificate(bean)
            }

        }

    }

    /**
     * This screen shares the contract with step 1, but only inputSuccess does anything here; these
     * callbacks are left empty.
     */
    override fun ocrIdCardFrontSuccess(info: IdCardFrontInfoB?) {

    }

    override fun getVoiceTokenSuccess(token: String) {
    }

    override fun ocrIdCardBackSuccess(info: IdCardBackInfoB?) {
    }

    override fun upLoadSuccess(imageUrls: ArrayList<String>) {


    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)

        // When the extra is missing, type becomes -1, so neither branch runs and initView leaves
        // the fields empty and editable.
        type = intent.getIntExtra("type", -1)

        if (type == 0){

            frontIdCardKey = intent.getStringExtra("frontIdCardKey")
            oppositeIdCardKey = intent.getStringExtra("oppositeIdCardKey")
            name = intent.getStringExtra("name")
            idCard = intent.getStringExtra("idCard")
        }else if (type == 1) {
            authenticationInfo = intent.getSerializableExtra("AuthenticationInfoB") as AuthenticationInfoB?
        }

    }

    /**
     * Type 1 is a read-only view: both fields are disabled and confirm is hidden. Type 0 only
     * prefills the fields.
     */
    private fun initView(){

        if(type == 1){
            et_name.setText(authenticationInfo!!.realName)
            et_name.isEnabled = false
            et_id_code.setText(authenticationInfo!!.identityCard)
            et_id_code.isEnabled = false
            btn_confirm.visibility = View.GONE
        }else if(type == 0){
            et_name.setText(name)
            et_id_code.setText(idCard)
        }

    }

    /**
     * initView depends on the type and the data already set in beforeViewAttach.
     */
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        initToolBar()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()

    }


    private fun initToolBar() {
        StatusBarManager.setColorPro(this, R.color.white)

        ToolBarManager.with(this, contentView)
            .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
            .setTitle("实名认证")
    }


    private val mPresenter: RealNameContract.Presenter by lazy {
        val p = RealNamePresenterImpl(this)
        lifecycle.addObserver(p)
        return@lazy p
    }

    /**
     * This finishes itself, then asks AppData to finish any RealNameStep1Activity still open.
     */
    override fun inputSuccess() {
        toast("提交成功")
        finish()

        AppData.finishActivity(RealNameStep1Activity::class.java)
    }


    /**
     * The first overload matches the type 1 path, which reads AuthenticationInfoB. The second
     * carries only the type.
     */
    companion object {
        fun newIntent(context: Context, authenticationInfo: AuthenticationInfoB,type: Int): Intent {
            return Intent(context, RealNameStep2Activity::class.java).apply {
                putExtra("AuthenticationInfoB", authenticationInfo)

                putExtra("type",type)
            }
        }

        fun newIntent(context: Context, type: Int): Intent {
            return Intent(context, RealNameStep2Activity::class.java).apply {
                putExtra("type",type)
            }
        }
    }
}
