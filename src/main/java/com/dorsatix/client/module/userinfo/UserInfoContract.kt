/*
 * Declares the requests the profile screen sends to its presenter and the callbacks it gets back.
 * The activity calls the four Presenter methods, chains upLoadSuccess into setUserHead, and
 * refreshes its views in the other View callbacks.
 */
package com.dorsatix.client.module.userinfo

import com.pelvovel.repository.bean.account.UserInfoB
import com.pelvovel.repository.bean.user.AuthenticationInfoB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

import java.util.ArrayList

interface UserInfoContract {

    interface Presenter : BasePresenter {
        fun uploadImages(filePaths: ArrayList<String>)
        fun setUserHead(name: String, avatarUrl: String)
        fun getAuthenticationInfo()
        fun getUserInfo()
    }

    interface View : BaseView {
        fun loadUserInfo(userInfo: UserInfoB)
        fun noAuthentication()
        fun modifySuccess(url: String, name: String)
        fun upLoadSuccess(url: String)
        fun getAuthenticationSuccess(result: AuthenticationInfoB?)
    }

}
