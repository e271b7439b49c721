/*
 * Runs the second store settlement screen, where a business licence image and a permit image are
 * chosen, uploaded and then submitted for certification. Tapping an empty slot opens a picker
 * dialog. The picked file comes back through onActivityResult and goes to the presenter along with
 * the slot recorded in uploadType. The presenter's showLicence and showPermit callbacks replace
 * the two observable entities, whose observers redraw each slot. Submit sends both entities with
 * the id from the activity-scoped view model.
 */
package com.dorsatix.client.module.store.settle.step2

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.dorsatix.client.R
import com.dorsatix.client.base.view.fragment.BaseViewFragment
import com.dorsatix.client.module.others.imagepreview.ImagePreviewActivity
import com.dorsatix.client.module.store.settle.StoreSettleActivity
import com.dorsatix.client.module.store.settle.StoreSettleViewModel
import com.dorsatix.client.views.dialog.PickPictureTypeDialog
import com.pelvovel.library.ImagePicker
import com.pelvovel.repository.bean.UploadImageResultB
import com.pelvovel.universalib.ktx.checkIsFalseAndToast
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.load4CenterCrop
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible
import kotlin.properties.Delegates

class StoreSettleStep2Fragment : BaseViewFragment(), StoreSettleStep2Contract.View {


    companion object {
        fun newInstance() = StoreSettleStep2Fragment()
    }

    private lateinit var mPresenter: StoreSettleStep2Contract.Presenter

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        // The presenter is added as a lifecycle observer so it follows this fragment's lifecycle,
        // and it must exist before initViews runs, because the click handlers call it.
        mPresenter = StoreSettleStep2PresenterImpl(this).also { lifecycle.addObserver(it) }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
    }

    /**
     * Scoped to the host activity, so this is the same instance the activity and its other
     * fragments get; it supplies the id passed on submit.
     */
    private val viewModel: StoreSettleViewModel by lazy {
        ViewModelProviders.of(activity!!).get(StoreSettleViewModel::class.java)
    }


    /**
     * Slot for the next picked image: 0 for the business licence, 1 for the permit. It is set just
     * before the picker opens and read in onActivityResult.
     */
    private var uploadType = 0
    private fun initViews() {

        view!!.findViewById<ImageView>(R.id.iv_business_licence).setOnClickListenerPro {

            // A null or blank URL means the slot is empty, so a tap starts picking; otherwise the
            // uploaded image opens in the full-screen preview at index 0.
            if ((licenceEntity.url ?: "").isBlank()){
                uploadType = 0
                addPictureAction()
            } else {
                ImagePreviewActivity.start(currentActivity, arrayListOf(licenceEntity.url!!), 0)
            }

        }

        // The assignment fires the observer, which hides the delete icon and shows the add
        // placeholder; the delegate's initial value never calls the observer, so this sets the
        // starting look.
        licenceEntity = UploadImageResultB()

        view!!.findViewById<ImageView>(R.id.iv_business_licence_delete).setOnClickListenerPro {
            // Replacing the entity with an empty one makes the observer restore the placeholder,
            // so the next tap picks again instead of previewing.
            licenceEntity = UploadImageResultB()
        }

        view!!.findViewById<TextView>(R.id.tv_sample1).setOnClickListenerPro { showLicenceSample() }



        view!!.findViewById<ImageView>(R.id.iv_permit).setOnClickListenerPro {
            if ((permitEntity.url ?: "").isBlank()){
                uploadType = 1
                addPictureAction()
            } else {
                ImagePreviewActivity.start(currentActivity, arrayListOf(permitEntity.url!!), 0)
            }
        }

        // Same forced reset as the licence slot, applied to the permit views.
        permitEntity = UploadImageResultB()


        view!!.findViewById<ImageView>(R.id.iv_permit_delete).setOnClickListenerPro {
            permitEntity = UploadImageResultB()
        }

        view!!.findViewById<TextView>(R.id.tv_sample2).setOnClickListenerPro { showPermitSample() }



        // Both URLs must be non-blank, and the licence is checked first; the presenter is called
        // only when neither check ends the handler.
        view!!.findViewById<TextView>(R.id.btn_submit).setOnClickListenerPro {

            // 营业执照
            val licence = licenceEntity.url ?: ""
            if (checkIsFalseAndToast(licence.isNotBlank(), "请上传营业执照")) return@setOnClickListenerPro

            // 许可证
            val permit = permitEntity.url ?: ""
            if (checkIsFalseAndToast(permit.isNotBlank(), "请上传许可证")) return@setOnClickListenerPro


            //提交认证
            mPresenter.uploadCertification(viewModel.id, licenceEntity, permitEntity)
        }







    }

    /**
     * Shows the photo source dialog; either choice launches ImagePicker from the host activity,
     * and the result arrives in onActivityResult.
     */
    private fun addPictureAction() {
        (PickPictureTypeDialog().show(context) as PickPictureTypeDialog).apply {
            setOnImagePickClickListener(object : PickPictureTypeDialog.OnImagePickClickListener {
                override fun takePhoto() {
                    ImagePicker.getInstance().takePhoto(activity)
                }

                override fun pickImage() {
                    ImagePicker.getInstance().pickImage(activity, 1)
                }
            })
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_store_settle_step2
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed picks are ignored, leaving uploadType and both slots unchanged.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Only the image picker's request code is handled; the first path in "outputList" is
            // uploaded for the slot recorded in uploadType.
            ImagePicker.REQUEST_CODE ->{

                val localPicList = data?.getSerializableExtra("outputList") as ArrayList<String>
                mPresenter.uploadImage(localPicList[0], uploadType)

            }
        }
    }

    /**
     * Each assignment redraws the licence slot. A blank URL shows the placeholder and hides
     * delete; otherwise the URL loads center-cropped with the add-picture drawable passed along,
     * and delete appears.
     */
    private var licenceEntity by Delegates.observable(UploadImageResultB()) { property, oldValue, newValue ->

        // 营业执照

        if ((newValue.url ?: "").isBlank()) {
            view!!.findViewById<ImageView>(R.id.iv_business_licence_delete)?.gone()
            view!!.findViewById<ImageView>(R.id.iv_business_licence)
                .setImageResource(R.drawable.universal_add_pictures)
        } else {
            view!!.findViewById<ImageView>(R.id.iv_business_licence_delete)?.visible()
            view!!.findViewById<ImageView>(R.id.iv_business_licence)
                .load4CenterCrop(
                    newValue.url ?: "",
                    R.drawable.universal_add_pictures
                )
        }



    }

    /**
     * Mirrors the licence observer for the permit views.
     */
    private var permitEntity by Delegates.observable(UploadImageResultB()) { property, oldValue, newValue ->

        if ((newValue.url ?: "").isBlank()) {
            view!!.findViewById<ImageView>(R.id.iv_permit_delete)?.gone()
            view!!.findViewById<ImageView>(R.id.iv_permit)
                .setImageResource(R.drawable.universal_add_pictures)
        } else {
            view!!.findViewById<ImageView>(R.id.iv_permit_delete)?.visible()
            view!!.findViewById<ImageView>(R.id.iv_permit)
                .load4CenterCrop(
                    newValue.url ?: "",
                    R.drawable.universal_add_pictures
                )
        }

    }

    /**
     * Stores the uploaded licence result through the observable property, which updates the slot
     * on screen.
     */
    override fun showLicence(licence: UploadImageResultB) {
        licenceEntity = licence
    }

    override fun showPermit(permit: UploadImageResultB) {
        permitEntity = permit
    }

    /**
     * Requires the host to be StoreSettleActivity, as the cast assumes; completion is handed to
     * its settleSuccess.
     */
    override fun closePage() {
        (currentActivity as StoreSettleActivity).settleSuccess()
    }


    /**
     * Shows the licence sample layout in a dialog with no buttons added.
     */
    private fun showLicenceSample(){
        MaterialDialog.Builder(context)
            .customView(R.layout.dialog_store_business_licence_sample, false)
            .show()
    }

    private fun showPermitSample(){
        MaterialDialog.Builder(context)
            .customView(R.layout.dialog_store_permit_sample, false)
            .show()
    }

}
