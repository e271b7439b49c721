package com.dorsatix.client

import android.app.Activity
import com.dorsatix.client.support.AppDriver
import com.dorsatix.client.support.ShopServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app by hand under Robolectric, against the stand-in shop server (see README):
 *   mvn test -Dtest=LaunchApp [-Dlaunch.activity=<Activity class>] [-Dlaunch.steps="click btn_login_phone; type et_mobile 13800000001"]
 * Without launch.activity it starts from the launcher (SplashActivity) and lets the splash run out.
 * Steps, separated by ';': click <id or text>, type <id> <text>, sms <id> <phone> (types the code the
 * server sent), item <list id> <position>, search <id> (keyboard search key), back, wait <ms>,
 * allow / deny (answers the system's permission dialog). After each step it prints the screen's texts.
 * Not named *Test, so a plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {

    @Test
    fun launch() {
        ShopServer.start()
        val name = System.getProperty("launch.activity")?.takeIf { it.isNotEmpty() }
        @Suppress("UNCHECKED_CAST")
        val app = AppDriver().launch(name?.let { Class.forName(it) as Class<out Activity> }, ms = 4000)
        show(app, "start")
        System.getProperty("launch.steps")?.split(';')?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEach { step ->
            val words = step.split(' ', limit = 3)
            when (words[0]) {
                "click" -> app.click(step.substringAfter(' '), 1500)
                "type" -> app.type(words[1], words.getOrElse(2) { "" })
                "sms" -> app.type(words[1], ShopServer.smsCode(words[2]) ?: "")
                "item" -> app.item(words[1], words[2].toInt(), 1500)
                "search" -> app.search(words[1], 1500)
                "back" -> app.back(1500)
                "allow", "deny" -> app.permissions(words[0] == "allow", 1500)
                "wait" -> app.settle(words[1].toLong())
                else -> error("unknown step: $step")
            }
            show(app, step)
        }
    }

    private fun show(app: AppDriver, step: String) {
        println("=== after '$step': ${app.current.javaClass.name}" + (app.toast()?.let { "  (toast: $it)" } ?: ""))
        print(app.texts())
    }
}
