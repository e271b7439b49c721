/*
 * Runs the first step of ID card verification: the user picks or photographs the front and back of
 * the card, then both images are uploaded and read by OCR, and the results are handed to
 * RealNameStep2Activity. Each action is a presenter call whose success comes back through a
 * RealNameContract.View callback, and that callback starts the next call: upload, then front OCR,
 * then back OCR, then navigation. State moves between these callbacks only through the activity's
 * fields. The voice token is requested when the view attaches and is sent with both OCR requests.
 */
package com.dorsatix.business.module.userinfo.setting.realname

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.views.dialog.PickPictureTypeDialog
import com.pelvovel.library.ImagePicker
import com.pelvovel.repository.bean.me.IdCardBackInfoB
import com.pelvovel.repository.bean.me.IdCardFrontInfoB
import com.pelvovel.repository.bean.user.AuthenticationInfoB
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.load

import java.util.ArrayList

class RealNameStep1Activity : BaseViewActivity(), View.OnClickListener, RealNameContract.View {

    override fun getLayoutResID(): Int {
        return R.layout.activity_real_name
    }
    private var authenticationInfo: AuthenticationInfoB? = null

    override fun inputSuccess() {
    }

    /**
     * The stored token is sent with both the front and back OCR requests.
     */
    override fun getVoiceTokenSuccess(token: String) {
        this.voiceToken = token
    }


    private var index = 0
    // 0 = front side of the ID card, 1 = back side
    var uploadImageType = 0

    private var name = ""
    private var idCard = ""
    private var voiceToken = ""

    /**
     * These are the image paths returned by the picker, one for each side of the card; confirm
     * does nothing until both are non-empty.
     */
    private var frontUrl = ""
    private var backUrl = ""
    /**
     * These are the keys that upload returns for the two images; both OCR calls and step 2 use
     * them.
     */
    var frontIdCardKey = ""
    var oppositeIdCardKey = ""

    /**
     * This list is reused on every confirm, so it is cleared before it is refilled.
     */
    private var targetList: ArrayList<String> = ArrayList()
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
        authenticationInfo = intent.getSerializableExtra("AuthenticationInfoB") as AuthenticationInfoB?


    }

    /**
     * This is the middle of the chain: it keeps the OCR name and number to prefill step 2, then
     * asks for OCR of the back image by its key.
     */
    override fun ocrIdCardFrontSuccess(info: IdCardFrontInfoB?) {
        name = info!!.name

        idCard = info.number

        mPresenter.ocrIdCardBack(voiceToken, oppositeIdCardKey)
    }

    /**
     * This is the end of the chain. Type 0 tells step 2 to read the keys and the OCR values from
     * these extras, and finishing here takes step 1 off the back stack.
     */
    override fun ocrIdCardBackSuccess(info: IdCardBackInfoB?) {
        val intent = Intent(this, RealNameStep2Activity::class.java)
        intent.putExtra("frontIdCardKey", frontIdCardKey)
        intent.putExtra("oppositeIdCardKey", oppositeIdCardKey)
        intent.putExtra("type", 0)
        intent.putExtra("name", name)
        intent.putExtra("idCard", idCard)
        startActivity(intent)
        finish()
    }

    /**
     * This depends on the order set in onClick: index 0 is the front key and index 1 is the back
     * key. For example, a list of [keyA, keyB] gives front keyA and opposite keyB.
     */
    override fun upLoadSuccess(imageUrls: ArrayList<String>) {
        frontIdCardKey = imageUrls[0]
        oppositeIdCardKey = imageUrls[1]
        mPresenter.ocrIdCardFront(voiceToken, frontIdCardKey)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        mPresenter.getVoiceToken()
        initToolBar()
        initView()
    }

    /**
     * The two picture areas only record which side is being picked; the confirm button starts the
     * upload.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_confirm -> {
                if (TextUtils.isEmpty(frontUrl) || TextUtils.isEmpty(backUrl)) {
                    toast("请先拍摄/上传二代身份证")
                    return
                }
                // The front path is added first and the back path second, which is the order
                // upLoadSuccess reads the keys in.
                targetList.clear()
                targetList.add(frontUrl)
                targetList.add(backUrl)
                mPresenter.uploadImages(targetList)

            }
            R.id.rl_add_zheng -> {
                addPictureAction(0)
            }
            R.id.rl_add_fan -> {
                addPictureAction(1)
            }
        }

    }

    private fun initToolBar() {
        StatusBarManager.setColorPro(this, R.color.white)

        ToolBarManager.with(this, contentView)
            .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
            .setTitle("实名认证")
    }

    /**
     * The side is stored before the dialog opens, so onActivityResult can tell which slot the
     * returned image fills. If a pick is started but not completed, the next pick overwrites it.
     */
    private fun addPictureAction(type: Int) {
        uploadImageType = type
        val pickPictureTypeDialog = PickPictureTypeDialog().show(context) as PickPictureTypeDialog
        pickPictureTypeDialog.setOnImagePickClickListener(object : PickPictureTypeDialog.OnImagePickClickListener {
            override fun pickImage() {
                ImagePicker.getInstance().pickImage(this@RealNameStep1Activity, 1)
            }

            override fun takePhoto() {
                ImagePicker.getInstance().takePhoto(this@RealNameStep1Activity)
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from ImagePicker is handled. Any other request code or a
        // cancelled pick leaves both paths unchanged.
        if (resultCode == RESULT_OK && requestCode == ImagePicker.REQUEST_CODE) {
            // Only the first entry of the returned list is used.
            val outputList: ArrayList<String?> = data?.getSerializableExtra("outputList") as java.util.ArrayList<String?>
            // Type 0 fills the front preview and frontUrl, and any other value fills the back
            // ones.
            if (uploadImageType == 0) {
                val ivIdZheng = findViewById<ImageView>(R.id.iv_id_zheng)
                ivIdZheng.load(outputList[0]!!)
                frontUrl = outputList[0]!!
            } else {
                val ivIdFan = findViewById<ImageView>(R.id.iv_id_fan)
                ivIdFan.load(outputList[0]!!)
                backUrl = outputList[0]!!
            }

        }
    }

    private fun initView() {
    }

    /**
     * The presenter is created on first use and registered as a lifecycle observer of this
     * activity.
     */
    private val mPresenter: RealNameContract.Presenter by lazy {
        val p = RealNamePresenterImpl(this)
        lifecycle.addObserver(p)
        return@lazy p
    }


    /**
     * The first overload puts the AuthenticationInfoB extra that beforeViewAttach reads. The
     * second sends no extras, so that field stays null.
     */
    companion object {
        fun newIntent(context: Context, authenticationInfo: AuthenticationInfoB): Intent {
            return Intent(context, RealNameStep1Activity::class.java).apply {
                putExtra("AuthenticationInfoB", authenticationInfo)
            }
        }

        fun newIntent(context: Context): Intent {
            return Intent(context, RealNameStep1Activity::class.java)
        }
    }
}
