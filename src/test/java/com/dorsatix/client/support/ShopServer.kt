package com.dorsatix.client.support

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.pelvovel.repository.bean.account.UserB
import com.pelvovel.repository.bean.account.UserInfoB
import unnamed.UserCenter
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Starts the stand-in shop server (stubs/server) once per JVM on a free port and points the app at it
 * through the `shop.server.url` setting. Remembers the SMS codes it prints.
 */
object ShopServer {
    private val codes = ConcurrentHashMap<String, String>()
    private var process: Process? = null
    private var env = emptyMap<String, String>()
    lateinit var url: String
        private set

    /** Starts it with [env] (again, fresh from its seed, when the running one has another env). */
    @Synchronized
    fun start(env: Map<String, String> = emptyMap()): String {
        if (process != null && env == this.env) return url.also { System.setProperty("shop.server.url", it) }
        process?.destroy()
        val script = generateSequence(File("").absoluteFile) { it.parentFile }
            .map { File(it, "stubs/server/server.js") }.first { it.exists() }
        val p = ProcessBuilder("node", script.path, "0").redirectErrorStream(true).apply { environment().putAll(env) }.start()
        val ready = CountDownLatch(1)
        Thread {
            p.inputStream.bufferedReader().forEachLine { line ->
                Regex("listening on (http://\\S+)").find(line)?.let { url = it.groupValues[1]; ready.countDown() }
                Regex("SMS code for (\\S+): (\\S+)").find(line)?.let { codes[it.groupValues[1]] = it.groupValues[2] }
                if (System.getProperty("shop.server.echo") != null) println("[server] $line")
            }
        }.apply { isDaemon = true }.start()
        check(ready.await(20, TimeUnit.SECONDS)) { "the stand-in server did not start" }
        Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
        process = p
        this.env = env
        System.setProperty("shop.server.url", url)
        return url
    }

    /** Points the app at a port where nothing listens, so its requests fail; [start] points it back. */
    fun down() = System.setProperty("shop.server.url", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })

    /** The last SMS code the server printed for [phone]. */
    fun smsCode(phone: String): String? = codes[phone]

    /** Signs [phone] in by SMS code on the server (a new phone is a new user) and stores the user as the log-in screens do. */
    fun logIn(phone: String) {
        codes.remove(phone)
        URL("$url/api/phone/code?phone=$phone").readText()
        while (smsCode(phone) == null) Thread.sleep(10)
        val c = URL("$url/api/app/sign/inorup/phone").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.write("""{"phonenumber":"$phone","code":"${smsCode(phone)}"}""".toByteArray())
        val user = data(c.inputStream.reader().readText(), UserB::class.java)
        UserCenter.logIn(user)
        val info = URL("$url/api/client/user/").openConnection().apply { setRequestProperty("Authorization", "Bearer ${user.accessToken}") }
        UserCenter.setUserInfo(data(info.getInputStream().reader().readText(), UserInfoB::class.java))
    }

    private fun <T> data(json: String, cls: Class<T>) = Gson().fromJson(JsonParser().parse(json).asJsonObject["data"], cls)
}
