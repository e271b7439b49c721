package com.dorsatix.client.module.wallet

import com.dorsatix.client.support.ShopServer
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.pelvovel.repository.bean.account.UserB
import com.pelvovel.repository.bean.account.UserInfoB
import unnamed.UserCenter
import java.net.HttpURLConnection
import java.net.URL

/** Calls the stand-in server as the user of [token]; a [put] body makes it a PUT. Returns the body. */
fun call(token: String, path: String, put: String? = null): String = (URL(ShopServer.start() + path).openConnection() as HttpURLConnection).run {
    setRequestProperty("Authorization", "Bearer $token")
    if (put != null) { requestMethod = "PUT"; doOutput = true; setRequestProperty("Content-Type", "application/json"); outputStream.write(put.toByteArray()) }
    inputStream.reader().readText()
}

/** Leaves [token]'s user logged in as the log-in screens do: the user and the user info from the server. */
fun logIn(token: String): UserInfoB {
    UserCenter.logIn(UserB().apply { accessToken = token })
    val info = Gson().fromJson(JsonParser().parse(call(token, "/api/client/user/")).asJsonObject["data"], UserInfoB::class.java)
    UserCenter.setUserInfo(info)
    return info
}

/** Binds a WeChat account to [token]'s user on the server, as LoginByWechatActivity's bind does. */
fun bindWeChat(token: String) = call(token, "/api/client/user/wetChat/info", """{"openId":"wx-$token"}""")
