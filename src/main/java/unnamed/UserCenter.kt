/*
 * Keeps the locally stored user, the detailed user info, the analytics profile and the push alias
 * in step through one singleton. setUserInfo saves the info and registers its id with analytics
 * and push, and logOut reverses that before opening the login screen. The edit helpers read the
 * stored object, apply the caller's block to it and write it back.
 */
package unnamed

import com.dorsatix.client.AppData
import com.dorsatix.client.module.account.login.LoginActivity
import com.umeng.analytics.MobclickAgent
import com.pelvovel.gmap.R
import com.pelvovel.lib.push.PushCenter
import com.pelvovel.repository.bean.account.UserB
import com.pelvovel.repository.bean.account.UserInfoB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.repository.local.LocalAccountRepository
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object UserCenter {

    /**
     * Built on first use, not when the object is created.
     */
    private val accountRepository: LocalAccountRepository by lazy {
        RepositoryFactory.local().accountRepository()
    }

    /**
     * 获取用户信息
     */
    fun getUser(): UserB? = accountRepository.getUser()

    /**
     * 保存用户信息
     */
    fun saveUser(fn: UserB.() -> Unit) {
        val user = getUser()
        user?.let(fn)
        // With no stored user, fn is skipped but null is still passed to setUser.
        accountRepository.setUser(user)
    }

    /**
     * 保存用户信息
     */
    fun logIn(user: UserB?) {
        accountRepository.setUser(user)
    }

    /**
     * 退出登录
     */
    fun logOut() {
        // Read before clearing, since removing the push alias needs its id.
        val userInfo = accountRepository.getUserInfo()
        if (null != userInfo) {
            PushCenter.deleteAlias(AppData.context, userInfo.id.toString(), "client")
        }
        accountRepository.clearUser()
        accountRepository.clearUserInfo()
        MobclickAgent.onProfileSignOff()

        jumpToLoginPage()

        // jumpToLoginPage already closed screens once; this closes them again 300 ms later.
        Observable.timer(300L, TimeUnit.MILLISECONDS).subscribe {
            AppData.closeActivityExceptLogin()
        }
    }

    /**
     * 判断是否已登录
     */
    fun isLogin(): Boolean = accountRepository.isLogin()

    /**
     * 保存用户信息
     */
    fun setUserInfo(userInfo: UserInfoB) {
        accountRepository.setUserInfo(userInfo)
        MobclickAgent.onProfileSignIn(userInfo.id.toString())
        PushCenter.setAlias(AppData.context, userInfo.id.toString(), "client")
    }

    /**
     * 获取用户详细信息
     */
    fun getUserInfo(): UserInfoB? = accountRepository.getUserInfo()

    /**
     * 修改并保存用户详细信息
     */
    fun saveUserInfo(fn: UserInfoB.() -> Unit) {
        val userInfo = UserCenter.getUserInfo()
        userInfo?.let(fn)
        // Saving through setUserInfo also repeats the analytics sign-in and push alias calls;
        // nothing is saved when no info is stored.
        userInfo?.let { UserCenter.setUserInfo(it) }
    }


    fun jumpToLoginPage() {
        val activity = AppData.currentActivity
        activity.startActivity(LoginActivity.newIntent(activity))
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.noting)
        AppData.closeActivityExceptLogin()
    }
}
