/*
 * Sends one user-info request at a time to a local HTTP server and records which observer callback
 * each reply reaches. The test picks the HTTP status and JSON body first, so one test can walk
 * success, envelope failure, HTTP error and 401 replies in turn. The final 401 is expected to add
 * no callback, clear the stored log-in and bring up the log-in screen.
 */
package com.dorsatix.client.backend.observer

import com.dorsatix.client.module.account.login.LoginActivity
import com.dorsatix.client.module.account.login4mobile.LoginByMobileActivity
import com.dorsatix.client.support.AppDriver
import com.pelvovel.repository.bean.account.UserB
import com.pelvovel.repository.bean.account.UserInfoB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.universalib.origin.mvp.BaseView
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** How the envelope {status, message, data} and HTTP errors reach a screen, against a small local server. */
@RunWith(RobolectricTestRunner::class)
class OnRequestObserverTest {
    private lateinit var server: HttpServer
    /**
     * The handler reads this field and the next one on every exchange, so request() must set both
     * before it subscribes.
     */
    private var code = 200
    private var answer = ""
    /**
     * One entry per callback, in the order the callbacks ran.
     */
    private val got = mutableListOf<String>()

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, which is read back when the property is set
        // below.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val out = answer.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            // Passing the exact body length sends a fixed-length reply rather than a chunked one.
            ex.sendResponseHeaders(code, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        server.start()
        // Cleared in tearDown, so a later test never sees a port from a server that has stopped.
        System.setProperty("shop.server.url", "http://127.0.0.1:${server.address.port}")
        // Starts the test logged in with a token, so the 401 case can show that log-in being
        // dropped.
        RepositoryFactory.local().accountRepository().setUser(UserB().apply { accessToken = "token-9" })
    }

    @After
    fun tearDown() {
        System.clearProperty("shop.server.url")
        server.stop(0)
    }

    private fun request(app: AppDriver, status: Int, body: String) {
        code = status
        answer = body
        RepositoryFactory.remote().accountRepository().getUserInfo().subscribe(object : OnRequestObserver<UserInfoB>(app.current as BaseView) {
            override fun onSucceed(result: UserInfoB?) = got.add("succeed ${result?.name}")
            override fun onFailure(message: String?) = got.add("failure $message")
        })
        // Waits for the asynchronous reply and its callback before the next request changes the
        // status and body.
        app.settle(800)
    }

    @Test
    fun statusReachesTheRightCallback() {
        val app = AppDriver().launch(LoginByMobileActivity::class.java)
        request(app, 200, """{"status":200,"message":"ok","data":{"name":"小明"}}""")
        request(app, 200, """{"status":500,"message":"no","data":null}""")
        request(app, 400, """{"status":400,"message":"余额不足","data":null}""")
        // Only two entries: the envelope status 500 inside an HTTP 200 reply reached neither
        // callback, while the HTTP 400 reply passed its envelope message to onFailure.
        assertEquals(listOf("succeed 小明", "failure 余额不足"), got)

        request(app, 401, """{"status":401,"message":"token expired","data":null}""")
        // Still two entries: the 401 reply ran neither callback.
        assertEquals(2, got.size)
        assertFalse(RepositoryFactory.local().accountRepository().isLogin())
        app.until { current is LoginActivity }
    }
}
