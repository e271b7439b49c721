/*
 * Declares the view and presenter interfaces for WeChat login; neither adds members to its base.
 */
package com.dorsatix.client.module.account.login4wechat

import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface LoginByWeChatContract {

    interface View : BaseView {}

    interface Presenter : BasePresenter {}
}
