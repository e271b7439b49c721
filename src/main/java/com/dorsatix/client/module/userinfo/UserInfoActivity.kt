/*
 * Shows and edits the signed-in user's profile: avatar, nickname, bound phone, real-name status
 * and referrer. The cached UserCenter profile is read in beforeViewAttach. Each onResume then asks
 * the presenter for authentication info and fresh user info, and the replies come back through the
 * View callbacks that refill the rows. An avatar picked through ImagePicker returns in
 * onActivityResult and goes to uploadImages; upLoadSuccess then passes the new URL to setUserHead,
 * and that call's result lands in modifySuccess.
 */
package com.dorsatix.client.module.userinfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.dorsatix.business.module.userinfo.setting.realname.RealNameStep1Activity
import com.dorsatix.business.module.userinfo.setting.realname.RealNameStep2Activity
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.userinfo.invite.BindInviteActivity
import com.dorsatix.client.module.userinfo.modify.nickname.ModifyNickNameDialog
import com.dorsatix.client.module.userinfo.modify.phone.ModifyPhoneActivity
import com.dorsatix.client.views.dialog.PickPictureTypeDialog
import com.pelvovel.library.ImagePicker
import com.pelvovel.repository.bean.account.UserInfoB
import com.pelvovel.repository.bean.user.AuthenticationInfoB
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.load4Circle

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_user_info.*
import unnamed.UserCenter

class UserInfoActivity : BaseViewActivity(), UserInfoContract.View, View.OnClickListener {

    /**
     * Keeps the latest profile, so later taps and getAuthenticationSuccess read the current
     * auditStatus and names.
     */
    override fun loadUserInfo(userInfo: UserInfoB) {
        this.userInfo = userInfo
        fillData(userInfo)
    }

    /**
     * Same look as auditStatus 0 in getAuthenticationSuccess: black "not verified" label and
     * sv_shiming hidden.
     */
    override fun noAuthentication() {
        setting_tv_noshiming.text = "未认证"
        setting_tv_noshiming.setTextColor(resources.getColor(R.color.colorBlack))
        sv_shiming.visibility= View.GONE
    }

    /**
     * Updates the views first, then writes url and name into UserCenter and re-reads it, so
     * userInfo matches the saved copy.
     */
    override fun modifySuccess(url: String, name: String) {
        iv_head.load4Circle(url,R.drawable.img_defaultavatar_male)
        tv_nickname.text = name
        UserCenter.saveUserInfo { avatarUrl = url; this.name = name }
        userInfo = UserCenter.getUserInfo()
    }

    override fun onResume() {
        super.onResume()
        // Both requests run on every resume, so coming back from the phone, real-name or invite
        // screens refreshes the rows. Nothing here orders the two replies;
        // getAuthenticationSuccess reads whichever userInfo is current when it arrives.
        mPresenter.getAuthenticationInfo()
        mPresenter.getUserInfo()
    }

    /**
     * setUserHead takes name and avatar together, so the current name goes along with the new URL;
     * a null or empty name is sent as an empty string.
     */
    override fun upLoadSuccess(url: String) {
        if (TextUtils.isEmpty(userInfo!!.name)) {
            mPresenter.setUserHead("", url)

        } else {
            mPresenter.setUserHead(userInfo!!.name!!, url)

        }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, UserInfoActivity::class.java)
        }
    }

    var authenticationInfo: AuthenticationInfoB? = null
    var userInfo: UserInfoB? = null
    /**
     * Built on first access and registered as a lifecycle observer at that moment, which in
     * practice is the first onResume.
     */
    private val mPresenter: UserInfoPresenterImpl by lazy {
        UserInfoPresenterImpl(this).also { lifecycle.addObserver(it) }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_head -> addPictureAction()
            R.id.rl_nickname -> showModifyNameDialog()
            R.id.rl_bind_mobile -> startActivity(ModifyPhoneActivity.newIntent(this@UserInfoActivity))
            // Routes by auditStatus once authentication info exists: 0 opens step 1 empty, 1 and 2
            // open step 2 with the info and the value 1, and 3 opens step 1 with the info. If the
            // info is still null or the status is another value, step 1 opens empty. A null
            // userInfo ignores the tap.
            R.id.rl_real_name -> {
                if (userInfo!=null) {
                    if (authenticationInfo != null && userInfo!!.auditStatus == 0) {
                        //如果未认证
                        startActivity(RealNameStep1Activity.newIntent(getContext()))

                    } else if (authenticationInfo != null && userInfo!!.auditStatus == 1) {
                        //审核中
                        startActivity(RealNameStep2Activity.newIntent(getContext(), authenticationInfo!!, 1))

                    } else if (authenticationInfo != null && userInfo!!.auditStatus == 2) {
                        //审核通过
                        startActivity(RealNameStep2Activity.newIntent(getContext(), authenticationInfo!!, 1))

                    } else if (authenticationInfo != null && userInfo!!.auditStatus == 3) {
                        //审核未通过
                        startActivity(RealNameStep1Activity.newIntent(getContext(), authenticationInfo!!))

                    } else {
                        startActivity(RealNameStep1Activity.newIntent(getContext()))

                    }
                }

            }
            // Opens the invite screen only while no referrer is set; after that the tap does
            // nothing, matching the arrow that fillData hides.
            R.id.rl_recommend -> {
                if (TextUtils.isEmpty(userInfo!!.refereesName)) {
                    startActivity(BindInviteActivity.newIntent(this@UserInfoActivity))
                }
            }

        }
    }


    /**
     * The dialog starts with the current name, or an empty string. On confirm it sends the
     * dialog's nickname with the current avatar URL, or an empty string when there is none, so
     * both fields go in one setUserHead call.
     */
    private fun showModifyNameDialog() {
        (ModifyNickNameDialog
                .newInstance(userInfo!!.name ?: "")
                .show(getContext()) as ModifyNickNameDialog)
                .apply {
                    onConfirmClickListener = (object : ModifyNickNameDialog.OnConfirmClickListener {
                        override fun onConfirm() {
                            if (TextUtils.isEmpty(userInfo!!.avatarUrl)) {
                                mPresenter.setUserHead(nickname, "")
                            } else {
                                mPresenter.setUserHead(nickname, userInfo!!.avatarUrl!!)
                            }
                        }
                    })
                }
    }

    override fun getAuthenticationSuccess(result: AuthenticationInfoB?) {
        authenticationInfo = result
        // auditStatus is read from the userInfo field, set in beforeViewAttach and replaced by each
        // loadUserInfo. Values other than 0 to 3 leave the label as it was.
        when (userInfo!!.auditStatus) {
            0 -> {
                //未认证
                setting_tv_noshiming.text = "未认证"
                setting_tv_noshiming.setTextColor(resources.getColor(R.color.colorBlack))
                sv_shiming.visibility= View.GONE
            }
            1 -> {
                //审核中
                setting_tv_noshiming.text = "审核中"
                setting_tv_noshiming.setTextColor(resources.getColor(R.color.colorAccentLow))
                sv_shiming.visibility= View.GONE
            }
            2 -> {
                //审核通过
                sv_shiming.visibility= View.VISIBLE
                // An approved status shows the real name from the authentication result instead of
                // a status word, with sv_shiming made visible.
                setting_tv_noshiming.text = result!!.realName
                setting_tv_noshiming.setTextColor(resources.getColor(R.color.colorBlack))

            }
            3 -> {
                //未通过
                setting_tv_noshiming.text = "未通过，请重新提交"
                setting_tv_noshiming.setTextColor(resources.getColor(R.color.colorAccent))
                sv_shiming.visibility= View.GONE

            }

        }

    }

    /**
     * Filled before the views attach, so taps and callbacks that come before the first
     * loadUserInfo still see the cached profile.
     */
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
        userInfo = UserCenter.getUserInfo()
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        initToolBar()
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_user_info
    }

    /**
     * A null avatar leaves the image view as it is. A null phone shows the unbound text in the
     * accent colour.
     */
    private fun fillData(userInfoB: UserInfoB) {
        tv_nickname.text = userInfoB.name
        var img = userInfoB.avatarUrl
        if (img != null) {
            iv_head.load4Circle(img)
        }
        if (userInfoB.phone != null) {
            tv_phone.text = userInfoB.phone
        } else {
            tv_phone.text = "未绑定"
            tv_phone.setTextColor(resources.getColor(R.color.colorAccent))
        }
        if (TextUtils.isEmpty(userInfoB.refereesName)) {
            tv_recommend.text = ""
        } else {
            iv_more_3.visibility = View.INVISIBLE
            // Masks the referrer's phone to its first three and last four characters, e.g. name
            // "Li" with 13812345678 gives "Li 138****5678".
            tv_recommend.text = "${userInfoB.refereesName} ${userInfoB.refereesPhone.substring(0, 3)}****${userInfoB.refereesPhone.subSequence(userInfoB.refereesPhone.length - 4, userInfoB.refereesPhone.length)}"
        }
    }

    private fun initToolBar() {
        // White status bar, then a toolbar on the content view with a black back icon and the page
        // title.
        StatusBarManager.setColorPro(this,
                R.color.white)
        ToolBarManager.with(this, getContentView())
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
                .setTitle("个人资料")
    }

    private fun addPictureAction() {
        (PickPictureTypeDialog()
                .show(getContext()) as PickPictureTypeDialog)
                .apply {
                    setOnImagePickClickListener(object : PickPictureTypeDialog.OnImagePickClickListener {
                        override fun takePhoto() {
                            ImagePicker.getInstance().takePhoto(this@UserInfoActivity)
                        }

                        override fun pickImage() {
                            // Both picker paths report back through onActivityResult with
                            // ImagePicker.REQUEST_CODE.
                            ImagePicker.getInstance().pickImage(this@UserInfoActivity, 1)
                        }
                    })
                }
    }

    /**
     * Only a RESULT_OK reply for ImagePicker.REQUEST_CODE is handled. The chosen file paths come
     * from the "outputList" extra and go straight to uploadImages, whose reply is upLoadSuccess.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ImagePicker.REQUEST_CODE -> {
                    val selImagePaths = data?.getSerializableExtra("outputList") as ArrayList<String>
                    mPresenter.uploadImages(selImagePaths)
                }
            }
        }
    }
}
