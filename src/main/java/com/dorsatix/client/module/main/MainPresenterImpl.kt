/*
 * Presenter for the main screen that keeps four tab fragments and four bottom tab views in two
 * lists, where position i of one list pairs with position i of the other. initViews must run
 * first: it restores the saved tab, fills both lists and shows the current tab, because
 * setCurrentFragment throws while the lists are empty. Tab taps, new intents and restored state
 * all go through setCurrentFragment, which updates currentIndex, the activated tab view and the
 * visible fragment. The other methods pass lifecycle calls and activity results on to the
 * fragments, and start remote requests, each under a string key that is checked with isDisposable
 * and then registered with addDisposable.
 */
package com.dorsatix.client.module.main

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.dorsatix.client.AppData
import com.dorsatix.client.R
import com.dorsatix.client.backend.observer.OnRequestObserver
import com.dorsatix.client.base.mvp.BasePresenterImpl
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.interfaces.OnTabReSelectedListener
import com.dorsatix.client.module.main.category.CategoryFragment
import com.dorsatix.client.module.main.homev3.HomeV3Fragment
import com.dorsatix.client.module.main.me.MeFragment
import com.dorsatix.client.module.main.order.OrderFragment
import com.orhanobut.logger.Logger
import com.pelvovel.repository.bean.app.CheckVersionB
import com.pelvovel.repository.bean.invite.InviteCodeInfoB
import com.pelvovel.repository.bean.store.StoreSettleResultB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.ktx.doubleClick
import com.pelvovel.universalview.core.fragment.BaseFragment
import com.pelvovel.universalview.core.toolbar.StatusBarManager

import io.reactivex.disposables.Disposable

import www.weimu.io.silentupdate.SilentUpdate

class MainPresenterImpl(
    mView: MainContract.View) : BasePresenterImpl(), MainContract.Presenter {
    var mView: MainContract.View = mView
    /**
     * Used as the starting tab and as the fallback when a restored Bundle has no saved index.
     */
    private var DEFAULT_TAB_INDEX = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        // The qualified super selects BasePresenterImpl's implementation among the supertypes.
        super<BasePresenterImpl>.onCreate(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super<BasePresenterImpl>.onPause(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super<BasePresenterImpl>.onResume(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super<BasePresenterImpl>.onStop(owner)
    }

    private val fragments: ArrayList<Fragment> = arrayListOf()
    private val bottomTabViews: ArrayList<View> = arrayListOf()
    /**
     * Set from DEFAULT_TAB_INDEX, which is declared above it because property initializers run
     * from top to bottom.
     */
    private var currentIndex = DEFAULT_TAB_INDEX
    override fun onNewIntent(intent: Intent?) {
        Logger.e("onNewIntent")
        intent?.apply {
            // -1 marks a missing extra. For example, an intent carrying 2 while tab 0 is showing
            // switches to tab 2, and a missing extra or the current index does nothing.
            val currentIndexValue = intent.getIntExtra("currentIndex", -1)
            if (currentIndexValue == -1 || currentIndexValue == currentIndex) return
            setCurrentFragment(currentIndexValue)
        }
    }

    override fun saveStatus(outState: Bundle?) {
        outState?.apply {
            // Read back in initViews so the same tab shows after the activity is recreated.
            putInt("currentIndex", currentIndex)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        savedInstanceState?.apply {
            currentIndex = getInt("currentIndex", DEFAULT_TAB_INDEX)
        }
        initFragmentAndBottom()
        setCurrentFragment(currentIndex)
    }

    private fun initFragmentAndBottom() {
        val activity = mView.currentActivity
        fragments.clear()
        // Reuses a fragment that the fragment manager already holds under its class-name tag,
        // which is the tag setCurrentFragment adds it with. This keeps a restored activity from
        // stacking a second instance of a tab.
        fragments.add(0,
            activity.supportFragmentManager.findFragmentByTag(
                HomeV3Fragment::class.java.name
            ) ?: HomeV3Fragment.newInstance())
        fragments.add(1,
            activity.supportFragmentManager.findFragmentByTag(
                CategoryFragment::class.java.name
            ) ?: CategoryFragment.newInstance())
        fragments.add(2,
            activity.supportFragmentManager.findFragmentByTag(
                OrderFragment::class.java.name
            ) ?: OrderFragment.newInstance())
        fragments.add(3,
            activity.supportFragmentManager.findFragmentByTag(MeFragment::class.java.name)
                ?: MeFragment.newInstance())

        // The order must match the fragment list, because setCurrentFragment activates
        // bottomTabViews[index] for fragments[index].
        bottomTabViews.clear()
        bottomTabViews.add(activity.findViewById(R.id.tvCircle))
        bottomTabViews.add(activity.findViewById(R.id.tvDiscover))
        bottomTabViews.add(activity.findViewById(R.id.tvMessage))
        bottomTabViews.add(activity.findViewById(R.id.tvMe))
    }

    override fun selectFragment(chooseIndex: Int) {
        val activity = mView.currentActivity
        // Tabs 0 and 3 get a transparent status bar and the others get a white one. This runs on
        // every tap, even on the tab already shown.
        if (chooseIndex == 0 || chooseIndex == 3) {
            StatusBarManager.setTransparencyBar(activity.window)
        } else {
            StatusBarManager.setColorPro(activity, R.color.white)
        }
        // Both callbacks switch when a different tab is chosen. They differ only when the tapped
        // tab is already current: the first does nothing, and the second lets a fragment that
        // implements OnTabReSelectedListener react.
        doubleClick({
            when {
                chooseIndex == currentIndex -> return@doubleClick
                else -> setCurrentFragment(chooseIndex)
            }
        }, {
            when {
                chooseIndex == currentIndex -> {
                    val fragment = fragments[currentIndex]

                    if (fragment is OnTabReSelectedListener) {
                        fragment.onTabReSelected()
                    }
                }
                else -> {
                    setCurrentFragment(chooseIndex)
                }
            }

        })
    }

    private fun setCurrentFragment(index: Int) {
        // Valid indexes run from 0 to size-1, so with four fragments both 4 and -1 throw. Before
        // initFragmentAndBottom the size is 0, so every index throws.
        when (index) {
            in (0 until fragments.size) -> {
            }
            else -> throw IllegalArgumentException("index must more than 0 and less than ${fragments.size}")
        }

        val context = mView.context as BaseViewActivity

        when {
            bottomTabViews.size == 0 -> {
                throw IllegalStateException("need add bottom views to list")
            }
        }
        // currentIndex is updated before the transaction, so saveStatus and onResume already see
        // the new tab.
        currentIndex = index

        val size = bottomTabViews.size
        // All tabs are cleared first so that exactly one bottom view stays activated.
        for (i in 0 until size) {
            bottomTabViews[i].isActivated = false
        }
        //当前具体index 只会被设置为true
        bottomTabViews[index].isActivated = true

        val transaction = context.supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.abc_popup_enter, R.anim.abc_popup_exit)

        // Hiding every fragment and then showing one leaves only the chosen tab visible.
        for (fragment in fragments) transaction.hide(fragment)

        val fragment = fragments[index]

        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            // The class-name tag is what initFragmentAndBottom looks up to reuse this fragment
            // after recreation.
            transaction.add(R.id.fragmentContainer, fragment, fragment.javaClass.name)
            transaction.show(fragment)
        }

        // Commits even after the activity's state has been saved, for example from onNewIntent.
        // Plain commit() would throw there, but this change can be lost if the activity is
        // restored.
        transaction.commitAllowingStateLoss()
    }

    /**
     * This is separate from the lifecycle onResume. It requires every tab fragment to be a
     * BaseFragment, otherwise the cast throws.
     */
    override fun onResume() {
        (fragments[currentIndex] as BaseFragment).onShow()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every tab receives every result, so each fragment must filter on requestCode itself.
        for (fragment in fragments) {

            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /*更新逻辑*/
    override fun checkUpdate() {
        if (!isDisposable("checkUpdate")) return

        RepositoryFactory.remote().appRepository()
            .checkUpdate()
            .subscribe(object : OnRequestObserver<CheckVersionB?>() {
                override fun onStart(d: Disposable) {
                    this@MainPresenterImpl.addDisposable("checkUpdate", d)
                }

                override fun onSucceed(result: CheckVersionB?): Boolean {
                    result?.apply {
                        val version = result.version  //版本号
                        val path = result.url    //更新地址
                        val content = result.content//更新内容
                        // SilentUpdate.activeUpdate gets the url, version and content only when
                        // AppData.isNewerVersion returns true for the server version against the
                        // fixed string "1.2.7".
                        if (AppData.isNewerVersion(version, "1.2.7")) {
                            SilentUpdate.activeUpdate(path, version, content)
                        }
                    }

                    return true
                }
            })
    }

    override fun getVoiceToken() {
        if (!isDisposable("getVoiceToken"))
            return
        RepositoryFactory.remote().accountRepository()
            .getVoiceToken()
            .subscribe(object : OnRequestObserver<String>() {
                override fun onStart(d: Disposable) {
                    this@MainPresenterImpl.addDisposable("getVoiceToken", d)
                }

                override fun onSucceed(result: String?): Boolean {
                    return true
                }
            })
    }

    override fun getStoreMessage() {

        if (!isDisposable("getStoreMessage"))
            return

        RepositoryFactory.remote().messageRepository()
            .getStoreMessage()
            .subscribe(object : OnRequestObserver<List<StoreSettleResultB>>() {
                override fun onStart(d: Disposable) {
                    this@MainPresenterImpl.addDisposable("getStoreMessage", d)
                }

                override fun onSucceed(result: List<StoreSettleResultB>?): Boolean {
                    // A null result leaves the view unchanged.
                    result?.apply { mView.loadStoreMessage(this) }
                    return true
                }
            })
    }

    override fun getInviteCode() {
        // A non-blank cached invite code skips the network request entirely.
        val inviteCode = RepositoryFactory.local().appRepository().getAppShare().inviteCode
        if (inviteCode.isNotBlank()) {
            return
        }
        if (!isDisposable("getInviteCode"))
            return
        RepositoryFactory.remote().inviteRepository()
            .getInviteCode()
            .subscribe(object : OnRequestObserver<InviteCodeInfoB>() {
                override fun onStart(d: Disposable) {
                    // Unlike the other requests, this one also runs the base observer's onStart.
                    super.onStart(d)
                    this@MainPresenterImpl.addDisposable("getInviteCode", d)
                }

                override fun onSucceed(result: InviteCodeInfoB?): Boolean {
                    RepositoryFactory.local().appRepository().saveShareStuff {
                        // A null result stores "", which is blank, so the next getInviteCode call
                        // requests the code again.
                        it.inviteCode = result?.inviteCode ?: ""
                    }

                    // Returns the base observer's result rather than a fixed true.
                    return super.onSucceed(result)
                }

            })
    }
}
