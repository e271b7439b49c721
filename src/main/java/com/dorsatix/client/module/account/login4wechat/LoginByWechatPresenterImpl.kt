/*
 * Presenter for the WeChat login contract; keeps its view, adds no behavior.
 */
package com.dorsatix.client.module.account.login4wechat

import com.dorsatix.client.base.mvp.BasePresenterImpl

class LoginByWechatPresenterImpl(var mView: LoginByWeChatContract.View) : BasePresenterImpl(), LoginByWeChatContract.Presenter {
}
