/*
 * Runs the search screen: once the view is attached it sets up two wrapping tag lists, asks the
 * presenter for hot keywords and a voice token, and requests the audio and storage permissions
 * that enable the record button. The presenter replies through the View callbacks. Hot keywords
 * fill the hot adapter, the token is kept for recordings, and recognized speech replaces the text
 * in the search box. Tapping a hot keyword or pressing the keyboard search key appends the term to
 * the stored history and opens the result screen. Tapping a history entry opens results without
 * saving anything. History is reloaded from storage on every onResume, so terms saved before
 * leaving show up on return.
 */
package com.dorsatix.client.module.search.action

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.inputmethod.EditorInfo
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.search.action.adapter.HistorySearchAdapter
import com.dorsatix.client.module.search.action.adapter.HotSearchAdapter
import com.dorsatix.client.module.search.result.SearchResultActivity
import com.dorsatix.client.utils.Base64Utils
import com.dorsatix.client.views.audio.AudioRecorderButton
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.tbruyelle.rxpermissions2.RxPermissions
import com.pelvovel.repository.bean.search.HotSearchInfoB
import com.pelvovel.repository.bean.search.VoiceResultB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.ktx.hideKeyBoard
import com.pelvovel.universalib.ktx.content
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseViewActivity(), SearchContract.View {

    // Called with the recognition result for a recording sent from onFinish; the recognized words
    // overwrite the whole search box rather than being appended.
    override fun getVoiceToWordsSuccess(result: VoiceResultB?) {
        Log.e("tag", result!!.words)
        et_search.text = Editable.Factory.getInstance().newEditable(result.words)
    }

    override fun getVoiceTokenSuccess(token: String) {
        voiceToken = token
    }

    // Local store whose app share holds the persisted searchHistory list, read in onResume and
    // rewritten by the hot-keyword and search-key handlers.
    private val appRepository = RepositoryFactory.local().appRepository()
    // Replaced by the stored list in each onResume and emptied by iv_delete.
    var searchHistory = ArrayList<String>()
    var keyWord = ""
    // Built on first access in afterViewAttach and registered as a lifecycle observer at that
    // moment.
    private val mPresenter by lazy { SearchPresenterImpl(this).also { lifecycle.addObserver(it) } }
    // Stays empty until getVoiceTokenSuccess stores the fetched token; onFinish sends whatever
    // value is held when a recording ends.
    var voiceToken = ""

    var adapter = HotSearchAdapter(this)
    var historyAdapter = HistorySearchAdapter(this)

    // A null result leaves the hot list as it was.
    override fun getHotSearchSuccess(result: List<HotSearchInfoB>?) {
        if (result != null) {
            adapter.setDataToAdapter(result)
            adapter.notifyDataSetChanged()
        }


    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
    }

    // Both lists use row-direction, start-aligned flexbox layouts so tags wrap onto new lines.
    // This runs from afterViewAttach and again from every onResume, which installs fresh layout
    // managers each time.
    private fun initRecyclerView() {
        var hotManager = FlexboxLayoutManager(this@SearchActivity)
        hotManager.flexDirection = FlexDirection.ROW
        hotManager.justifyContent = JustifyContent.FLEX_START
        rv_hot_search.layoutManager = hotManager
        rv_hot_search.adapter = adapter

        var historyManager = FlexboxLayoutManager(this@SearchActivity)
        historyManager.flexDirection = FlexDirection.ROW
        historyManager.justifyContent = JustifyContent.FLEX_START
        rv_history.layoutManager = historyManager
        rv_history.adapter = historyAdapter
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        super.afterViewAttach(savedInstanceState)
        initView()
        initRecyclerView()
        // Both requests start together, so a recording finished before getVoiceTokenSuccess
        // arrives is sent with the empty token.
        mPresenter.getHotSearch()
        mPresenter.getVoiceToken()
    }

    private fun initView() {
        StatusBarManager.setColorPro(this, R.color.white)
        // RxPermissions emits a single true only when both permissions are granted, so one refusal
        // disables the record button.
        RxPermissions(getCurrentActivity()).request(
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe { granted ->
            if (granted) {
                btn_audio.setEnabled(true)
            } else {
                btn_audio.setEnabled(false)
            }
        }
        btn_audio.setAudioFinishRecorderListener(object : AudioRecorderButton.AudioFinishRecorderListener {
            override fun onFinish(seconds: Float, filePath: String) {
                // The recorded file is Base64-encoded and sent with the current token, labelled as
                // AMR audio at an 8k sample rate.
                var byteString = Base64Utils.file2Base64(filePath)
                mPresenter.getVoiceToWords(voiceToken, byteString, "amr", "8k")
            }
        })

        btn_audio.setOnVoiceListener(object : AudioRecorderButton.OnVoiceListener {
            override fun onPointDown() {
            }

            override fun onPointUp() {
            }

            override fun onVoiceComplete() {
            }
        })

        tv_cancel.setOnClickListener { finish() }

        // The stored list gets the keyword appended and is written back before the result screen
        // opens; the visible history catches up on the next onResume.
        adapter.setOnItemClick({ item, pos ->
            var list = appRepository.getAppShare().searchHistory
            list.add(item.name)
            appRepository.saveShareStuff {
                it.searchHistory = list
            }
            startActivity(SearchResultActivity.newIntent(this@SearchActivity, item.name))
        })

        historyAdapter.setOnItemClick({ item, pos ->
            startActivity(SearchResultActivity.newIntent(this@SearchActivity, item))
        })

        // Clears the in-memory list and the stored history so both stay empty after the next
        // onResume.
        iv_delete.setOnClickListener {
            searchHistory.clear()
            historyAdapter.notifyDataSetChanged()
            appRepository.saveShareStuff {
                it.searchHistory.clear()
            }
        }
        et_search.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // The lambda returns true for every editor action, so non-search actions are consumed too.
        // Only the search key saves the term, and it does so after the result screen is launched.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是搜索键
                keyWord = et_search.content
                et_search.hideKeyBoard()
                startActivity(SearchResultActivity.newIntent(this@SearchActivity, keyWord))
                var list = appRepository.getAppShare().searchHistory
                list.add(keyWord)
                appRepository.saveShareStuff { it.searchHistory = list }
            }
            true
        }
    }


    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SearchActivity::class.java)
        }
    }


    override fun getLayoutResID(): Int {
        return R.layout.activity_search
    }

    override fun onResume() {
        super.onResume()
        // Reloading here makes terms saved just before the result screen opened appear when the
        // user comes back.
        searchHistory = appRepository.getAppShare().searchHistory
        historyAdapter.setDataList(searchHistory)
        historyAdapter.notifyDataSetChanged()
        initRecyclerView()

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
