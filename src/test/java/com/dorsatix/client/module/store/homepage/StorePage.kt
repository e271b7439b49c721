package com.dorsatix.client.module.store.homepage

import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import com.pelvovel.repository.bean.account.UserB
import unnamed.UserCenter

/** Logs in as the seeded user token-1 against the stand-in server. */
fun logIn() {
    ShopServer.start()
    UserCenter.logIn(UserB().apply { accessToken = "token-1" })
}

/** Opens store [id]'s page and waits until its guess-you-like list (the last step) has loaded. */
fun openStore(id: Int): AppDriver {
    logIn()
    return AppDriver().run { launch(intent = StoreHomePageActivity.newIntent(app, id)) }.until { views("tv_store_name").size > 1 }
}
