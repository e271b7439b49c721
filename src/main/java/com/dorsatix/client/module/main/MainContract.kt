/*
 * Pairs the main screen's view and presenter. The presenter takes forwarded lifecycle, intent,
 * result, save-state and tab-selection calls. It answers through the view: loadStoreMessage hands
 * over a list of store settlement results, which showStoreSettleResultDialog presents one result
 * at a time.
 */
package com.dorsatix.client.module.main

import android.content.Intent
import android.os.Bundle
import com.pelvovel.repository.bean.store.StoreSettleResultB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface MainContract {
    interface View : BaseView {
        fun loadStoreMessage(result: List<StoreSettleResultB>)
        fun showStoreSettleResultDialog(storeSettleResultB: StoreSettleResultB)
    }

    interface Presenter : BasePresenter {
        fun onResume()
        fun initViews(savedInstanceState: Bundle?)
        fun onNewIntent(intent: Intent?)
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        fun saveStatus(outState: Bundle?)
        fun checkUpdate()
        fun getInviteCode()
        fun getVoiceToken()
        fun selectFragment(chooseIndex: Int)
        fun getStoreMessage()
    }

}
