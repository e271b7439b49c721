package com.pelvovel.repository

import android.os.Looper
import com.dorsatix.client.support.ShopServer
import com.pelvovel.repository.bean.account.UserB
import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.requestbean.CommentReq
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.core.RequestBodyHelper
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app's repository calls against the stand-in shop server, one per endpoint group the jobs use. */
@RunWith(RobolectricTestRunner::class)
class ShopServerRepositoryTest {
    private val remote get() = RepositoryFactory.remote()

    @Before
    fun setUp() {
        ShopServer.start()
    }

    /** Waits for the single answer of a request that delivers on the main thread. */
    private fun <T> Observable<NormalResponseB<T>>.answer(): NormalResponseB<T> {
        var result: NormalResponseB<T>? = null
        var error: Throwable? = null
        subscribe({ result = it }, { error = it })
        val end = System.currentTimeMillis() + 10000
        while (result == null && error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        error?.let { throw it }
        return result!!
    }

    private fun logIn(token: String) = RepositoryFactory.local().accountRepository().setUser(UserB().apply { accessToken = token })

    @Test
    fun logInByCodeCreatesTheUserOnFirstUse() {
        remote.accountRepository().getVerifyCode("13700000077").answer()
        val body = RequestBodyHelper().addRaw("code", ShopServer.smsCode("13700000077")).addRaw("phonenumber", "13700000077").build()
        val user = remote.accountRepository().loginByMobile(body).answer().data!!
        assertTrue(user.accessToken.isNotEmpty())
        logIn(user.accessToken)
        assertEquals("13700000077", remote.accountRepository().getUserInfo().answer().data!!.phonenumber)
    }

    @Test
    fun storeListIsCutIntoPages() {
        val first = remote.storeRepository().getStoreList(0, 2, 0, "厦门", 0.0, 0.0, 0).answer().data!!
        val second = remote.storeRepository().getStoreList(1, 2, 0, "厦门", 0.0, 0.0, 0).answer().data!!
        assertEquals(2, first.content!!.size)
        assertTrue(first.totalElements > 2)
        assertTrue(first.content!!.map { it.id }.intersect(second.content!!.map { it.id }).isEmpty())
    }

    @Test
    fun aPostedCommentIsListedAfterwards() {
        logIn("token-2")
        val comment = CommentReq().apply { detailedEvaluate = "环境很好，下次再来"; overallEvaluate = 5 }
        remote.commentRepository().postComment4Store(1, RequestBodyHelper().build(comment.toJson())).answer()
        val listed = remote.storeRepository().getStoreEvaluation(1, 0, 0, 20).answer().data!!.content!!
        assertTrue(listed.any { it.detailedEvaluate == "环境很好，下次再来" })
    }

    @Test
    fun payingByBalanceLowersItAndAddsAnOrder() {
        logIn("token-1")
        val before = remote.accountRepository().getUserInfo().answer().data!!.balacne.toDouble()
        val orders = remote.orderRepository().getOrderList(0, 50).answer().data!!.totalElements
        remote.orderRepository().payByBalance(2, 10.0).answer()
        assertEquals(before - 10.0, remote.accountRepository().getUserInfo().answer().data!!.balacne.toDouble(), 0.001)
        assertEquals(orders + 1, remote.orderRepository().getOrderList(0, 50).answer().data!!.totalElements)
    }
}
