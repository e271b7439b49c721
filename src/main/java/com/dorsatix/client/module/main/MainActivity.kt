/*
 * Runs the main tabbed screen and hands its lifecycle events, new intents, activity results, saved
 * state and tab clicks to a MainContract presenter. The presenter calls back into loadStoreMessage
 * with store settlement results, and the activity shows them as dialogs one after another. The
 * list and the index into it are shared between loadStoreMessage and the dismiss listener. Store
 * messages are requested on every resume and again when tab 0 is clicked, so a new list can arrive
 * while a dialog chain is still running.
 */
package com.dorsatix.client.module.main

import android.Manifest.permission
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorsatix.client.AppData
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.views.dialog.StoreSettleResultDialog
import com.pelvovel.repository.bean.store.StoreSettleResultB
import com.pelvovel.universalib.ktx.doubleClick
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalview.core.dialog.BaseDialog
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.ktx.requestPermission

class MainActivity : BaseViewActivity(), MainContract.View {

    /**
     * The presenter is built with this activity as its view and registered as a lifecycle observer
     * during field setup, so it is in place before any lifecycle callback runs.
     */
    private val mPresenter: MainContract.Presenter = MainPresenterImpl(this).apply {
        lifecycle.addObserver(this)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }

        fun newIntent(context: Context, currentIndex: Int): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("currentIndex", currentIndex)
            return intent
        }
    }

    override fun getLayoutResID() = R.layout.activity_main

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mPresenter.onNewIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mPresenter.saveStatus(outState)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        StatusBarManager.setTransparencyBar(window)
        mPresenter.initViews(savedInstanceState)
        checkUpdate()
        mPresenter.getInviteCode()
    }

    /**
     * The update check runs only from successAction, so it is skipped when the storage permissions
     * are not granted.
     */
    private fun checkUpdate() {
        requestPermission(
            arrayOf(
                permission.READ_EXTERNAL_STORAGE,
                permission.WRITE_EXTERNAL_STORAGE
            ),
            successAction = {
                mPresenter.checkUpdate()
            },
            dialogHint = """
                    消息例子：没有此权限将无法正常使用软件!
                    是否要获取此权限？
                """.trimIndent()
        )
    }

    override fun onResume() {
        super.onResume()
        mPresenter.onResume()
        mPresenter.getStoreMessage()
    }

    override fun onBackPressed() {
        doubleClick(
            { toast("再按一次退出程序") },
            { AppData.exitApp() },
            2000
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPresenter.onActivityResult(requestCode, resultCode, data)
    }

    fun onClick(v: android.view.View?) {
        // The tab index comes from the clicked view's tag text. A null view gives the text "null",
        // and that or any non-numeric tag makes toInt throw.
        val tabIndex = v?.tag.toString().toInt()
        mPresenter.selectFragment(tabIndex)

        if(tabIndex == 0){
            mPresenter.getStoreMessage()
        }
    }

    /**
     * Position in dataList of the result dialog on screen. Each new list starts at 0, and it moves
     * forward by one on each dismiss.
     */
    private var currentIndex = 0

    private var dataList:List<StoreSettleResultB>? = null

    override fun loadStoreMessage(result: List<StoreSettleResultB>) {
        // An empty result returns early, leaving any earlier list, index and open dialog
        // untouched.
        if(result.isEmpty()) return
        dataList = result
        currentIndex = 0
        // Only the first entry is shown here; each later entry is opened by the dismiss listener.
        showStoreSettleResultDialog(dataList!![currentIndex])
    }

    override fun showStoreSettleResultDialog(storeSettleResultB: StoreSettleResultB) {
        val dialog = StoreSettleResultDialog().transmitData(storeSettleResultB)
        dialog.show(context)
            .setOnDialogListener(object : BaseDialog.OnDialogListener {
                override fun onCancel() {
                    super.onCancel()
                }
                // Shows the next result, one dialog after another
                override fun onDismiss() {
                    // Stops at the last entry. With three results, dismissing index 0 shows 1,
                    // dismissing 1 shows 2, and dismissing 2 ends the chain. A list loaded in
                    // between resets the index, so the next dismiss continues in that new list.
                    if(currentIndex >= dataList!!.size - 1){
                        return
                    }
                    currentIndex++
                    showStoreSettleResultDialog(dataList!![currentIndex])
                }
            })
    }

}
