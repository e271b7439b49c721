/*
 * Shows the review status of a store's business licence and permit from a StoreInfoViewModel
 * shared with the host activity, and routes taps to viewing the approved image or uploading a
 * replacement. afterViewAttach observes the certification LiveData and then asks the view model to
 * load it, and each emission rewrites both labels and rebinds both click handlers to that
 * snapshot. After a successful upload, onActivityResult resets the matching status to 0 and posts
 * the value back, which runs the same observer again.
 */
package com.dorsatix.client.module.store.info.fragment

import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.dorsatix.client.R
import com.dorsatix.client.base.view.fragment.BaseViewFragment
import com.dorsatix.client.module.store.certification.CertificationShowActivity
import com.dorsatix.client.module.store.certification.CertificationUploadActivity
import com.dorsatix.client.module.store.info.StoreInfoViewModel
import com.pelvovel.repository.bean.store.StoreCertificationB
import com.pelvovel.universalview.ktx.setOnClickListenerPro

class StoreVerifiedInfoFragment : BaseViewFragment() {

    /**
     * Activity-scoped, so certification and id are shared with other users of StoreInfoViewModel
     * in that activity; activity!! throws if this is read before the fragment is attached.
     */
    private val viewModel: StoreInfoViewModel by lazy { ViewModelProviders.of(activity!!).get(StoreInfoViewModel::class.java) }
    /**
     * Both codes are matched again in onActivityResult to tell which document was re-uploaded, so
     * they must differ.
     */
    private var requestCode2Licence = 0
    private val requestCode2Permit = 1

    companion object {
        fun newInstance(): StoreVerifiedInfoFragment {
            return StoreVerifiedInfoFragment()
        }
    }

    override fun getLayoutResID(): Int = R.layout.fragment_store_info_verified

    override fun afterViewAttach(savedInstanceState: Bundle?) {

        // Tied to this fragment's lifecycle; null values are ignored.
        viewModel.certification.observe(LifecycleOwner { lifecycle }, Observer<StoreCertificationB> { it ->
            it?.let { certification ->
                view!!.findViewById<TextView>(R.id.tv_store_licence_value).apply {
                    showStatus(this, certification.businessLicenceStatus)
                }
                view!!.findViewById<TextView>(R.id.tv_store_permit_value).apply {
                    showStatus(this, certification.permitStatus)
                }
                // status 1: approved, show the image; status 2: rejected, upload again (type 0 = licence)
                view!!.findViewById<ConstraintLayout>(R.id.cl_store_licence).setOnClickListenerPro {
                    // Uses the status captured in this emission; 0 or any other value matches no
                    // branch, so the tap does nothing.
                    when (certification.businessLicenceStatus) {
                        1 -> {
                            startActivity(CertificationShowActivity.newIntent(context, "营业执照", certification.businessLicenceUrl.toString()))
                        }
                        2 -> {
                            startActivityForResult(CertificationUploadActivity.newIntent(context, viewModel.id, 0), requestCode2Licence)
                        }
                    }

                }
                // type 1 = permit
                view!!.findViewById<ConstraintLayout>(R.id.cl_store_permit).setOnClickListenerPro {
                    when (certification.permitStatus) {
                        1 -> {
                            startActivity(CertificationShowActivity.newIntent(context, "许可证", certification.permitUrl.toString()))
                        }
                        2 -> {
                            startActivityForResult(CertificationUploadActivity.newIntent(context, viewModel.id, 1), requestCode2Permit)
                        }
                    }
                }
            }
        })

        // Starts the load whose result the observer above renders.
        viewModel.getCertification()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Non-OK results hit the empty branch and leave the shown status as it was.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                requestCode2Licence -> {
                    // The same object is reassigned because setting value is what notifies
                    // observers: licence status 2 becomes 0, the label shows the under-review text
                    // and taps on the row are then ignored. A null value is written back as null
                    // and skipped by the observer.
                    viewModel.certification.value.apply {
                        this?.businessLicenceStatus = 0
                    }.let {
                        viewModel.certification.value = it
                    }
                }
                requestCode2Permit -> {
                    viewModel.certification.value.apply {
                        this?.permitStatus = 0
                    }.let {
                        viewModel.certification.value = it
                    }
                }
            }
            else -> {
            }
        }
    }

    // 0: under review, 1: approved, 2: rejected
    private fun showStatus(textView: TextView, status: Int) {
        // Values outside 0–2 keep the label's previous text and colour.
        when (status) {
            0 -> {
                textView.text = "审核中"
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.colorYellow))
            }
            1 -> {
                textView.text = "已通过"
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.colorTextBabyBlue))
            }
            2 -> {
                textView.text = "未通过，请重新上传"
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.colorRed))
            }
        }
    }
}
