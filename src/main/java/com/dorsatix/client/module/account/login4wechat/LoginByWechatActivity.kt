/*
 * Screen that gets a WeChat authorization through the Umeng share SDK, then either logs the user
 * in or binds WeChat to the current account, chosen by the integer "type" extra from newIntent. A
 * button click starts authorization, and onActivityResult forwards results to the SDK so the
 * listener can fire. Login posts the profile fields with Volley and branches on the server's
 * returned type: open phone binding, or store the user, open the main page and fetch the profile.
 * Binding goes through the account repository and closes the screen on success.
 */
package com.dorsatix.client.module.account.login4wechat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.fastjson.JSONArray
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.dorsatix.client.AppData
import com.dorsatix.client.R
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.main.MainActivity
import com.dorsatix.client.module.userinfo.bind.BindPhoneActivity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.pelvovel.repository.bean.account.UserB
import com.pelvovel.repository.bean.account.UserInfoB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.RequestBodyHelper
import com.pelvovel.sharesdk.bean.AuthResultB
import com.pelvovel.sharesdk.interfaces.LoginAuthListener
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.dialog.ProgressDialog
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.setOnClickListenerPro
import kotlinx.android.synthetic.main.activity_login_by_wechat.*
import org.json.JSONObject
import unnamed.UserCenter

class LoginByWechatActivity : BaseViewActivity() {

    /**
     * 0 selects login and anything else selects binding; it is read from the intent in
     * beforeViewAttach, so it is set before initView and actionSubmit use it.
     */
    private var type = 0

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
        // A missing extra yields -1, which is not 0, so the button shows the bind text and
        // actionSubmit calls bindWeChat.
        type = intent.getIntExtra("type", -1)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        StatusBarManager.setColorPro(this, R.color.white)
        ToolBarManager.with(this, contentView)
                .setTitle("")
                .setNavigationIcon(R.drawable.universal_toolbar_nav_back_black)
        if (this.type == 0) {
            btn_submit.text = "微信授权登录"
        } else {
            btn_submit.text = "微信授权绑定"
        }
        btn_submit.setOnClickListenerPro {
            actionSubmit()
        }
    }

    private fun actionSubmit() {
        // The dialog is shown before authorization and hidden in each of the three listener
        // callbacks (success, error message, cancel), so every outcome dismisses it.
        ProgressDialog.show(context, content = "登录中...")
        UMShareAPI.get(getContext()).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, LoginAuthListener(
                { authResult: AuthResultB ->
                    if (type == 0) {
                        this.login(authResult)
                    } else {
                        this.bindWeChat(authResult)
                    }
                    // Hidden as soon as login or bindWeChat has started its request; the Volley
                    // login handlers call hide again when the response arrives.
                    ProgressDialog.hide()
                },
                { s: String ->
                    toastFail("失败：$s")
                    ProgressDialog.hide()
                },
                {
                    toastFail("取消了")
                    ProgressDialog.hide()
                }
        ))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The Umeng SDK needs this result to complete getPlatformInfo; without forwarding it, the
        // listener passed in actionSubmit would not be invoked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private fun login(authResultB: AuthResultB) {
        val body = RequestBodyHelper()
                .addRaw("gender", authResultB.sex)
                .addRaw("imgUrl", authResultB.iconUrl)
                .addRaw("nickMame", authResultB.name)
                .addRaw("openId", authResultB.openid)
                .addRaw("unionId", authResultB.uid)
                .build()

        // The login call builds its own Volley queue on AppData.context and sends the five profile
        // fields as a JSON object, keyed exactly as in the repository body above.
        val requestQueue = Volley.newRequestQueue(AppData.context)
        val map = HashMap<String, Any?>()
        map["gender"] = authResultB.sex
        map["imgUrl"] = authResultB.iconUrl
        map["nickMame"] = authResultB.name
        map["openId"] = authResultB.openid
        map["unionId"] = authResultB.uid
        val jsonBody: JSONObject = JSONObject(map)
        val jsonObjectRequest = JsonObjectRequest(Request.Method.POST, "https://app-backend.example/api/auth/v2/app/login", jsonBody,
                Response.Listener<JSONObject> { response ->
                    ProgressDialog.hide()
                    val data = response.getJSONObject("data")
                    // For type 0, value is read as a string and passed to BindPhoneActivity; for
                    // type 1, value is read as an object, parsed with fastjson into UserB and
                    // logged in; any other type only hides the dialog.
                    val loginType = data.getInt("type")
                    if (loginType == 0) {
                        val loginAccount = data.getString("value")
                        startActivity(BindPhoneActivity.newIntent(getContext(), loginAccount))
                    } else if (loginType == 1) {
                        val jsValue = data.getJSONObject("value")
                        val user = JSONArray.parseObject(jsValue.toString(), UserB::class.java)
                        UserCenter.logIn(user)
                        this.toast("登录成功")
                        this.launch2MainPage()
                        // Runs after UserCenter.logIn and after MainActivity is started; its
                        // result goes only to UserCenter.
                        this.getUserInfo()
                    }
                },
                Response.ErrorListener { error: VolleyError ->
                    ProgressDialog.hide()
                    this.toast("网络请求出错")
                })

        requestQueue.add(jsonObjectRequest)
    }

    private fun launch2MainPage() {
        startActivity(MainActivity.newIntent(context))
        AppData.closeActivityExceptMain()
    }

    /**
     * Sends the same five profile fields as login, but through the account repository; on success
     * it toasts and finishes this screen, returning to whichever activity opened it.
     */
    private fun bindWeChat(authResultB: AuthResultB) {
        val body = RequestBodyHelper()
                .addRaw("gender", authResultB.sex)
                .addRaw("imgUrl", authResultB.iconUrl)
                .addRaw("nickMame", authResultB.name)
                .addRaw("openId", authResultB.openid)
                .addRaw("unionId", authResultB.uid)
                .build()
        RepositoryFactory.remote().accountRepository().bindWeChat(body)
                .subscribe(object : OnRequestObserver<String>(this) {
                    override fun onSucceed(result: String?): Boolean {
                        this.toast("绑定成功")
                        this@LoginByWechatActivity.finish()
                        return true
                    }
                })
    }

    private fun getUserInfo() {
        // Not guarded by a request key, so each successful login issues a new profile request; a
        // null result is ignored.
        RepositoryFactory.remote().accountRepository().getUserInfo()
                .subscribe(object : OnRequestObserver<UserInfoB>() {
                    override fun onSucceed(result: UserInfoB?): Boolean {
                        result?.let {
                            UserCenter.setUserInfo(it)
                        }
                        return true
                    }
                })
    }

    override fun getLayoutResID(): Int = R.layout.activity_login_by_wechat

    companion object {

        /**
         * A type of 0 opens the screen in login mode; any other value opens it in bind mode.
         */
        fun newIntent(context: Context, type: Int): Intent {
            val intent = Intent(context, LoginByWechatActivity::class.java)
            intent.putExtra("type", type)
            return intent
        }
    }


}
