/*
 * Defines the MVP contract for the search screen. The View receives hot keywords, a voice token
 * and speech recognition results. The Presenter exposes the three matching requests, and
 * getVoiceToWords takes the token that getVoiceToken delivered.
 */
package com.dorsatix.client.module.search.action

import com.pelvovel.repository.bean.search.HotSearchInfoB
import com.pelvovel.repository.bean.search.VoiceResultB
import com.pelvovel.universalib.origin.mvp.BasePresenter
import com.pelvovel.universalib.origin.mvp.BaseView

interface SearchContract {

    interface View : BaseView {
        fun getVoiceTokenSuccess(token: String)

        fun getVoiceToWordsSuccess(result: VoiceResultB?)

        fun getHotSearchSuccess(result: List<HotSearchInfoB>?)

    }

    interface Presenter : BasePresenter {
        fun getVoiceToken()
        fun getVoiceToWords(token: String, data: String, encode_type: String, sample_rate: String)
        fun getHotSearch()
    }
}
