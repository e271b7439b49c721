/*
 * Runs the screen where a user rates a store, a goods item or an order with stars, text, photos
 * and (except for goods) tags, then hands the result to the presenter. beforeViewAttach reads the
 * intent extras and creates the presenter, and afterViewAttach builds the views and asks the
 * presenter for tags. The presenter answers through loadCommentTags, loadUploadImage and
 * backPreviewPage. Picked photos go from onActivityResult to the presenter for upload, and only
 * the returned URLs enter the image grid. onSubmit reads that grid, the stars, the text and the
 * selected tags to build the request.
 */
package com.dorsatix.client.module.comment.action

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.ktx.addHttpStart
import com.dorsatix.client.module.comment.action.adapter.CommentTagsAdapter
import com.dorsatix.client.module.comment.action.adapter.ImageUploadGridAdapter
import com.dorsatix.client.module.comment.success.CommentSuccessActivity
import com.dorsatix.client.module.others.imagepreview.ImagePreviewActivity
import com.dorsatix.client.views.StarRateView
import com.dorsatix.client.views.dialog.PickPictureTypeDialog
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.orhanobut.logger.Logger
import com.pelvovel.library.ImagePicker
import com.pelvovel.library.utils.GridSpacingItemDecoration
import com.pelvovel.repository.bean.app.ImageB
import com.pelvovel.repository.bean.comment.CommentTagB
import com.pelvovel.repository.bean.goods.GoodsItemB
import com.pelvovel.repository.bean.requestbean.CommentReq
import com.pelvovel.universalib.ktx.content
import com.pelvovel.universalib.ktx.dip2px
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.gone
import com.pelvovel.universalview.ktx.init
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import com.pelvovel.universalview.ktx.visible
import kotlinx.android.synthetic.main.activity_comment_page.*
import java.io.Serializable
import java.util.ArrayList

class CommentPageActivity : BaseViewActivity(), CommentPageContract.View {

    /**
     * Assigned in beforeViewAttach, so it is ready before afterViewAttach calls getCommentTags.
     */
    private lateinit var mPresenter: CommentPageContract.Presenter

    /**
     * Serializable so a value can be put into an Intent extra by newIntent and read back with
     * getSerializableExtra.
     */
    enum class COMMENT_TYPE : Serializable {
        STORE,  //评价店铺
        GOODS,  //评价商品
        ORDER   //评价订单
    }

    /**
     * Missing int extras fall back to -1, and goodsInfo stays null when the caller used an
     * overload that does not pass it.
     */
    override fun beforeViewAttach(savedInstanceState: Bundle?) {

        storeId = intent.getIntExtra("storeId", -1)
        goodsInfo = intent.getSerializableExtra("goodsInfo") as GoodsItemB?
        orderId = intent.getIntExtra("orderId", -1)
        commentType = intent.getSerializableExtra("commentType") as COMMENT_TYPE
        val presenterImpl = CommentPagePresenterImpl(this)
        // Registering the presenter as a lifecycle observer lets it follow this activity's
        // lifecycle without explicit calls from here.
        lifecycle.addObserver(presenterImpl)
        mPresenter = presenterImpl
    }

    /**
     * Views and adapters are set up first so the tag list has a target when the presenter answers
     * getCommentTags.
     */
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()
        mPresenter.getCommentTags()
    }

    private fun initViews() {
        StatusBarManager.setColorPro(this, R.color.white)
        val manager = ToolBarManager.with(this, getContentView())
        // commentType is lateinit, so this must run after beforeViewAttach has read it from the
        // intent.
        when (commentType) {
            COMMENT_TYPE.STORE -> {
                manager.setTitle("店铺评价")
            }
            COMMENT_TYPE.GOODS -> {
                manager.setTitle("商品评价")
            }
            COMMENT_TYPE.ORDER -> {
                manager.setTitle("订单评价")
            }
        }
        manager.setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)

        // Maps star counts 1 to 5 to a face image and label, and any other value leaves the
        // previous face and label unchanged.
        srv_star_rate.setOnStarClickListener { rate ->
            when (rate) {
                1 -> {
                    iv_face_rate.setImageResource(R.drawable.img_face_smile_star1)
                    tv_face_rate.text = "特别糟糕"
                }
                2 -> {
                    iv_face_rate.setImageResource(R.drawable.img_face_smile_star2)
                    tv_face_rate.text = "不好"
                }
                3 -> {
                    iv_face_rate.setImageResource(R.drawable.img_face_smile_star3)
                    tv_face_rate.text = "一般"
                }
                4 -> {
                    iv_face_rate.setImageResource(R.drawable.img_face_smile_star4)
                    tv_face_rate.text = "满意"
                }
                5 -> {
                    iv_face_rate.setImageResource(R.drawable.img_face_smile_star5)
                    tv_face_rate.text = "非常满意"
                }
            }
        }

        recy_image.init()
        recy_image.layoutManager = GridLayoutManager(getContext(), 3)
        // Three columns with 5dp gaps converted to pixels for the current screen density.
        recy_image.addItemDecoration(GridSpacingItemDecoration(3, getContext().dip2px(5f), false))
        recy_image.adapter = imageAdapter

        with(imageAdapter) {
            onAddClickListener = {
                addPictureAction()
            }
            onRemoveClickListener = {
                removeItem(it)
            }
            // The preview receives the whole URL list plus the tapped index i, so it can open on
            // that image.
            setOnItemClick { item, i ->
                ImagePreviewActivity.start(this@CommentPageActivity, imageAdapter.dataList, i)
            }
        }

        // For GOODS the tag views are hidden and rv_tags gets no adapter, but onSubmit still reads
        // tagsAdapter.selectedSets.
        if (commentType == COMMENT_TYPE.GOODS) {
            tv_tags.gone()
            rv_tags.gone()
            et_detail_comment.hint = "亲，分享你对商品的评价哦"
        } else {
            // Flexbox lays tags out in left-aligned rows that wrap, so chips of different widths
            // fit the screen.
            FlexboxLayoutManager(this).also {
                it.flexDirection = FlexDirection.ROW
                it.justifyContent = JustifyContent.FLEX_START
                rv_tags.layoutManager = it
            }
            rv_tags.adapter = tagsAdapter
            et_detail_comment.hint = "请对商家进行评价，例：口感、环境、服务等"
        }

        // The skip button exists only for orders and just leaves the screen without posting
        // anything.
        if (commentType == COMMENT_TYPE.ORDER) {
            tv_jump_out.visible()
        } else {
            tv_jump_out.gone()
        }

        tv_jump_out.setOnClickListenerPro { onBackPressed() }
    }

    /**
     * Lazy, so the adapter is created on first use in initViews, when getContext can be called.
     */
    private val imageAdapter by lazy {
        ImageUploadGridAdapter(getContext())
    }

    //评价标签
    private val tagsAdapter by lazy {
        CommentTagsAdapter(getContext())
    }

    private var storeId: Int = -1
    private var goodsInfo: GoodsItemB? = null
    private var orderId: Int = -1

    private lateinit var commentType: COMMENT_TYPE

    /**
     * The dialog only starts the camera or gallery, and the chosen files come back later through
     * onActivityResult.
     */
    private fun addPictureAction() {
        (PickPictureTypeDialog().show(getContext()) as PickPictureTypeDialog).let {
            it.setOnImagePickClickListener(object : PickPictureTypeDialog.OnImagePickClickListener {
                override fun takePhoto() {
                    ImagePicker.getInstance().takePhoto(this@CommentPageActivity)
                }

                override fun pickImage() {
                    // The adapter's selectNum is passed to the gallery picker.
                    ImagePicker.getInstance().pickImage(this@CommentPageActivity, imageAdapter.selectNum)
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the image picker's results are handled here. The picked files go to the presenter
        // for upload rather than straight into the grid.
        if (resultCode == Activity.RESULT_OK && requestCode == ImagePicker.REQUEST_CODE) {
            // The picker returns local file paths under the key "outputList".
            val imageList = data?.getSerializableExtra("outputList") as ArrayList<String>
            mPresenter.uploadImages(imageList)
        }
    }


    /**
     * Called once for each image the presenter uploads, so the grid stores the server URL (after
     * addHttpStart), not the local path.
     */
    override fun loadUploadImage(uploadUrl: String, localUrl: String) {
        Logger.e("上传的图片=$uploadUrl")
        imageAdapter.addData(uploadUrl.addHttpStart())
    }

    fun onSubmit(v: View) {
        val content = et_detail_comment.content
        val rateValue: Int = srv_star_rate.rateValue
        // Each grid entry is already a server URL, so it can be sent as-is inside ImageB.
        val uploadUrlList = imageAdapter.dataList.map {
            ImageB(it)
        }
        val req = CommentReq(content, rateValue, uploadUrlList, tagsAdapter.selectedSets)
        // The target id depends on the type. For example, a GOODS comment posts against
        // goodsInfo.id and ignores storeId.
        val relativeId: Int = when (commentType) {
            COMMENT_TYPE.STORE -> storeId
            COMMENT_TYPE.GOODS -> goodsInfo!!.id
            COMMENT_TYPE.ORDER -> orderId
        }
        mPresenter.postComment(commentType, relativeId, req)

    }

    /**
     * Runs after a successful post. setResult comes before onBackPressed so that a caller that
     * started this screen for a result gets RESULT_OK.
     */
    override fun backPreviewPage() {
        startActivity(CommentSuccessActivity.newIntent(getContext(), storeId, goodsInfo, commentType))
        setResult(Activity.RESULT_OK)
        onBackPressed()
    }

    override fun loadCommentTags(dataList: List<CommentTagB>) {
        tagsAdapter.setDataToAdapter(dataList)
    }

    /**
     * Every overload sets storeId and commentType, and its extra keys must match the ones read in
     * beforeViewAttach.
     */
    companion object {
        fun newIntent(context: Context, storeId: Int, commentType: COMMENT_TYPE): Intent {
            val intent = Intent(context, CommentPageActivity::class.java)
            intent.putExtra("storeId", storeId)
            intent.putExtra("commentType", commentType)
            return intent
        }

        fun newIntent(context: Context, storeId: Int, goodsInfo: GoodsItemB?, commentType: COMMENT_TYPE): Intent {
            val intent = Intent(context, CommentPageActivity::class.java)
            intent.putExtra("storeId", storeId)
            intent.putExtra("goodsInfo", goodsInfo)
            intent.putExtra("commentType", commentType)
            return intent
        }

        /**
         * This overload is for ORDER comments, which take their relative id from orderId.
         */
        fun newIntent(context: Context, storeId: Int, orderId: Int, commentType: COMMENT_TYPE): Intent {
            val intent = Intent(context, CommentPageActivity::class.java)
            intent.putExtra("storeId", storeId)
            intent.putExtra("orderId", orderId)
            intent.putExtra("commentType", commentType)
            return intent
        }
    }


    /**
     * This layout provides the synthetic view references used throughout the class.
     */
    override fun getLayoutResID(): Int = R.layout.activity_comment_page
}
