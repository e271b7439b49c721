/*
 * Runs the repository's Retrofit clients under Robolectric, with a fresh in-process JDK HttpServer
 * per test on a free loopback port. The server's handler appends every request to seen in arrival
 * order and answers any path with the same JSON envelope, so tests index seen[0], seen[1] to check
 * what the client sent. setUp points the shop.server.url system property at that server and
 * tearDown clears it before stopping the server.
 */
package com.pelvovel.repository

import com.pelvovel.repository.bean.account.UserB
import com.pelvovel.repository.core.RepositoryFactory
import com.pelvovel.repository.net.RetrofitClient
import com.pelvovel.repository.net.core.CombineDisposable
import com.pelvovel.repository.net.core.RequestBodyHelper
import com.pelvovel.repository.repository.remote.RemoteAccountRepository
import com.pelvovel.universalib.OriginAppData
import com.sun.net.httpserver.HttpServer
import io.reactivex.Observable
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/** The repository's clients against a small local HTTP server that records each request. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RepositoryNetTest {

    /**
     * Header names are stored lowercased, so lookups such as "authorization" match whatever case
     * the client used.
     */
    class Seen(val method: String, val uri: String, val headers: Map<String, List<String>>, val body: String)

    private val seen = mutableListOf<Seen>()
    private lateinit var server: HttpServer
    /**
     * A getter, so each use calls create again instead of holding one client instance.
     */
    private val account get() = RetrofitClient.default.create(RemoteAccountRepository::class.java)

    @Before
    fun setUp() {
        OriginAppData.context = RuntimeEnvironment.getApplication()
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            seen += Seen(ex.requestMethod, ex.requestURI.toString(), ex.requestHeaders.mapKeys { it.key.lowercase() },
                ex.requestBody.readBytes().toString(Charsets.UTF_8))
            // One fixed reply for every path, which is why data reads "done" whatever was
            // requested.
            val out = """{"status":200,"message":"ok","data":"done"}""".toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            // The length is the byte count of out, so it matches what is written.
            ex.sendResponseHeaders(200, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        server.start()
        System.setProperty("shop.server.url", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun tearDown() {
        // Cleared so no later test keeps sending requests to a stopped server; stop(0) does not
        // wait for open exchanges.
        System.clearProperty("shop.server.url")
        server.stop(0)
    }

    @Test
    fun tokenHeaderComesFromTheStoredUser() {
        val local = RepositoryFactory.local().accountRepository()
        local.setUser(UserB().apply { accessToken = "tok-1" })
        // blockingFirst waits for each reply, so the call with the token is always seen[0] and the
        // call after clearUser is seen[1].
        assertEquals(200, account.getToken().blockingFirst().status)
        local.clearUser()
        account.getToken().blockingFirst()

        assertEquals("/api/business/merchant/freetoken", seen[0].uri)
        assertEquals(listOf("Bearer tok-1"), seen[0].headers["authorization"])
        assertTrue(seen[0].headers["user-agent"]!![0].startsWith("MostClient/Android/MostClient/"))
        assertNull(seen[1].headers["authorization"])
    }

    @Test
    fun serverUrlSettingRedirectsAbsoluteUrlsKeepingPathAndQuery() {
        val rep = account.getVerifyCode("13800000000").blockingFirst()
        assertEquals("done", rep.data)
        assertEquals("GET", seen[0].method)
        assertEquals("/api/phone/code?phone=13800000000", seen[0].uri)
    }

    @Test
    fun requestBodyHelperSendsJson() {
        // The expected body shows fields kept in insertion order and 2.5 written as a JSON number,
        // not a string.
        account.registerByMobile(RequestBodyHelper().addRaw("code", "1234").addRaw("phonenumber", "138").addRaw("price", 2.5).build())
            .blockingFirst()
        assertEquals("/api/app/signup/phone", seen[0].uri)
        assertEquals("""{"code":"1234","phonenumber":"138","price":2.5}""", seen[0].body)
        assertTrue(seen[0].headers["content-type"]!!.any { it.startsWith("application/json") })

        // build with a string writes that JSON unchanged, and build with no fields writes "{}".
        val wrapped = Buffer().also { RequestBodyHelper().build("""{"a":1}""").writeTo(it) }.readUtf8()
        assertEquals("""{"a":1}""", wrapped)
        assertEquals("{}", Buffer().also { RequestBodyHelper().build().writeTo(it) }.readUtf8())
    }

    @Test
    fun combineDisposableGuardsEachKeyWhileItsRequestLives() {
        val guard = CombineDisposable()
        assertTrue(guard.isDisposable("a"))
        // A never-ending subscription, so it keeps key "a" held until disposed.
        val live = Observable.never<Int>().subscribe()
        guard.addDisposable("a", live)
        assertFalse(guard.isDisposable("a"))
        assertTrue(guard.isDisposable("b"))

        guard.addDisposable("b", account.getToken().subscribe())
        assertTrue(guard.isDisposable("b"))  // a finished request no longer holds its key

        // dispose ends held subscriptions and frees their keys, so "a" is usable again.
        guard.dispose()
        assertTrue(live.isDisposed)
        assertTrue(guard.isDisposable("a"))
    }
}
