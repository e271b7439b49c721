/*
 * Lets the user photograph or pick one certification image and uploads it through the view model.
 * When uploadSuccess is called, the screen returns RESULT_OK to its caller. The id and type extras
 * are copied into the view model in beforeViewAttach, and afterViewAttach then reads type to
 * choose the title and the sample dialog. Picking starts in addPictureAction and the chosen path
 * comes back in onActivityResult. Each update of uploadEntity redraws the picture, and submitting
 * calls reUpload.
 */
package com.dorsatix.client.module.store.certification

import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.afollestad.materialdialogs.MaterialDialog
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.views.dialog.PickPictureTypeDialog
import com.pelvovel.library.ImagePicker
import com.pelvovel.repository.bean.UploadImageResultB
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.load
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import kotlinx.android.synthetic.main.activity_certification_upload.*

class CertificationUploadActivity : BaseViewActivity(), CertificationUploadContract.View {

    // Assigned in beforeViewAttach; being lateinit, it throws if read before that runs.
    lateinit var viewModel: CertificationUploadViewModel

    override fun getLayoutResID(): Int { return R.layout.activity_certification_upload }

    companion object {
        const val EXTRA_ID = "id"
        const val EXTRA_TYPE = "type"

        fun newIntent(context: Context, id: Int, type: Int): Intent {
            val intent = Intent(context, CertificationUploadActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_TYPE, type)
            return intent
        }
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        // ViewModelProviders scopes the view model to this activity, so a configuration change
        // keeps the same instance and its uploaded result.
        viewModel = ViewModelProviders.of(this).get(CertificationUploadViewModel::class.java)
        // A missing id becomes -1 and a missing type becomes 0, which selects the first title and
        // the licence sample.
        viewModel.id = intent.getIntExtra(EXTRA_ID, -1)
        viewModel.type = intent.getIntExtra(EXTRA_TYPE, 0)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        StatusBarManager.setColorPro(this, R.color.white)

        val toolBarManager = ToolBarManager.with(this, contentView)
                                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
        // Only type 0 gets the first title; any other value, including 1, gets the second.
        toolBarManager.setTitle(if (viewModel.type == 0) "营业执照" else "许可证")

        viewModel.uploadEntity.observe(LifecycleOwner { this.lifecycle }, Observer<UploadImageResultB> {
            // Each value posted to uploadEntity reloads the picture from that result's url.
            iv_add_picture.load(it?.url.toString(), R.drawable.ic_add_picture_big_certification)
        })

        tv_sample.setOnClickListenerPro {
            // A type other than 0 or 1 shows no sample.
            when(viewModel.type) {
                0 -> showLicenceSample()
                1 -> showPermitSample()
            }
        }
        iv_add_picture.setOnClickListenerPro {
            addPictureAction()
        }
        btn_submit.setOnClickListenerPro {
            viewModel.reUpload(this)
        }
    }

    //相册或照相取照片
    private fun addPictureAction() {
        // The dialog only starts the picker; the chosen file path arrives later in
        // onActivityResult.
        val typeDialog = PickPictureTypeDialog().show(context) as PickPictureTypeDialog
        typeDialog.setOnImagePickClickListener(object : PickPictureTypeDialog.OnImagePickClickListener {
            override fun takePhoto() {
                ImagePicker.getInstance().takePhoto(this@CertificationUploadActivity) //拍照
            }
            override fun pickImage() {
                ImagePicker.getInstance().pickImage(this@CertificationUploadActivity, 1)//相册选择一张
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // Only the image picker's request code is handled; results for other codes are ignored.
            ImagePicker.REQUEST_CODE -> {
                // The picker returns its paths under outputList, and since pickImage asks for one
                // image, only the first path is uploaded.
                val selectList =  data?.getSerializableExtra("outputList") as ArrayList<String>
                viewModel.uploadImage(this, selectList[0])
            }

        }
    }

    // Finishing with RESULT_OK tells a caller that started this screen for a result that the
    // upload succeeded.
    override fun uploadSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showLicenceSample() {
        MaterialDialog.Builder(this).customView(R.layout.dialog_store_business_licence_sample, false).show()
    }
    private fun showPermitSample() {
        MaterialDialog.Builder(this).customView(R.layout.dialog_store_permit_sample, false).show()
    }

}
