/*
 * Collects feedback text, a phone number and up to nine optional images, then submits them through
 * a FeedbackContract presenter. With no images the request goes out at once. With images,
 * uploadImages runs first, and the presenter later calls upLoadSuccess with the returned keys,
 * which builds and sends the request. The content and phone fields carry the typed text across
 * that asynchronous gap, and feedBackSuccess closes the screen. Images come from a camera or
 * gallery dialog; their results arrive in onActivityResult and are appended to the grid adapter.
 */
package com.dorsatix.client.module.setting.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import com.dorsatix.business.module.userinfo.setting.feedback.FeedbackContract
import com.dorsatix.business.module.userinfo.setting.feedback.FeedbackPresenterImpl
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.others.imagepreview.ImagePreviewActivity
import com.dorsatix.client.views.dialog.PickPictureTypeDialog
import com.pelvovel.library.ImagePicker
import com.pelvovel.library.utils.GridSpacingItemDecoration
import com.pelvovel.repository.bean.requestbean.FeedbackReq
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.init
import kotlinx.android.synthetic.main.activity_feedback.*

/**
 * 意见反馈
 */
class FeedbackActivity : BaseViewActivity(), View.OnClickListener, FeedbackContract.View {
    companion object {
        fun newIntent(context: Context) =
                Intent(context, FeedbackActivity::class.java)
    }

    override fun onClick(v: View?) {
        // Only the submit button is handled; clicks from any other view fall through the when and
        // do nothing.
        when (v!!.id) {
            R.id.tv_submit -> {
                // The values are kept in fields rather than locals because upLoadSuccess reads
                // them after the image upload finishes.
                content = et_content.text.toString()
                phone = et_phone.text.toString()

                // Content is checked before phone, so only the first missing value is reported.
                // TextUtils.isEmpty tests length only, so whitespace-only input passes.
                if (TextUtils.isEmpty(content)) {
                    toast("请输入反馈内容")
                    return
                }
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号")
                    return
                }

                // With no images the upload step is skipped and suggestImages stays unset on the
                // request.
                if (imageAdapter.dataList == null || imageAdapter.dataList.size == 0) {
                    val req = FeedbackReq()
                    req.content = content
                    req.phone = phone
                    mPresenter.doFeedBack(req)
                    return
                }
                // Here no request is sent yet; it goes out from upLoadSuccess once the presenter
                // reports the uploaded keys.
                mPresenter.uploadImages(imageAdapter.dataList)
            }


        }
    }

    var content: String = ""
    var phone: String = ""


    // Built on first access, which is the first submit tap, and only registered as a lifecycle
    // observer at that moment.
    private val mPresenter: FeedbackContract.Presenter
            by lazy {
                FeedbackPresenterImpl(this).also {
                    lifecycle.addObserver(it)
                }
            }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        initTitle()
        initViews()
    }

    /**
     * 初始化标题栏
     */
    private fun initTitle() {
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(this, contentView)
                .setTitle("意见反馈")
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
    }

    // Each key becomes one Images entry whose imgUrl is that key, in order, so three keys give
    // three entries. The text comes from the fields captured at the submit tap, so edits made
    // during the upload are not sent.
    override fun upLoadSuccess(imageKeys: ArrayList<String>) {
        //发起网络请求，提交资料
        val req = FeedbackReq()
        req.content = content
        req.phone = phone
        val list: ArrayList<FeedbackReq.Companion.Images> = ArrayList()
        for (s in imageKeys) {
            val images = FeedbackReq.Companion.Images()
            images.imgUrl = s
            list.add(images)
        }
        req.suggestImages = list

        mPresenter.doFeedBack(req)
    }

    override fun feedBackSuccess() {
        toast("意见反馈成功")
        finish()
    }

    /**
     * 初始化View
     */
    private fun initViews() {
        mRecyclerView.init()
        // Four columns, matching the span count of 4 passed to the spacing decoration with a 5dp
        // gap.
        mRecyclerView.layoutManager = GridLayoutManager(context, 4)
        mRecyclerView.addItemDecoration(GridSpacingItemDecoration(4, context.dip2px(5f), false))
        mRecyclerView.adapter = imageAdapter
        // The adapter's footer acts as the add button and opens the camera or gallery choice.
        imageAdapter.onAddClickListener = {
            addPictureAction(1)
        }
        imageAdapter.onRemoveClickListener = {
            imageAdapter.removeItem(it)
        }
        // The preview receives the whole list and starts at the tapped position.
        imageAdapter.setOnItemClick { item, position ->
            ImagePreviewActivity.start(this, imageAdapter.dataList, position)
        }
    }

    private val imageAdapter: FeedbackImageGridAdapter
            by lazy {
                FeedbackImageGridAdapter(context)
            }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, and only image picker results are handled.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Image picker results carry a list of image paths under "outputList". The list
                // is appended to the grid.
                ImagePicker.REQUEST_CODE -> {
                    val list = data?.getSerializableExtra("outputList") as ArrayList<String>
                    imageAdapter.addData(list)
                }
            }
        }
    }

    /**
     * 拍照及添加图片
     */
    private fun addPictureAction(type: Int) {
        //图片选择框
        val dialog = PickPictureTypeDialog().show(context) as PickPictureTypeDialog
        dialog.setOnImagePickClickListener(object : PickPictureTypeDialog.OnImagePickClickListener {
            override fun takePhoto() {
                ImagePicker.getInstance().takePhoto(this@FeedbackActivity)
            }

            override fun pickImage() {
                // The adapter's selectNum, the number of free slots, is passed as the pick limit;
                // with six images already added it is three.
                ImagePicker.getInstance().pickImage(this@FeedbackActivity, imageAdapter.selectNum)
            }
        })
    }

    override fun getLayoutResID(): Int = R.layout.activity_feedback

}
