package com.dorsatix.client.support

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Drives the app the way the system would under Robolectric: starts the activities the app starts,
 * returns results to the activities that asked for them, lets timers and background requests run.
 */
class AppDriver {
    private val stack = ArrayList<Pair<ActivityController<out Activity>, Intent>>()
    val current: Activity get() = stack.last().first.get()
    val app get() = RuntimeEnvironment.getApplication()

    /** Starts [cls] (or the manifest's launcher) and lets the app run [ms] milliseconds. */
    fun launch(cls: Class<out Activity>? = null, intent: Intent? = null, ms: Long = 300): AppDriver {
        val start = intent ?: (cls?.let { Intent(app, it) } ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        open(start)
        return settle(ms)
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) {
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        stack.lastOrNull()?.first?.pause()?.stop()
        stack.add(Robolectric.buildActivity(cls, intent).setup() to intent)
    }

    /** Lets the app run for [ms] milliseconds of clock and wall time, following the activities it starts. */
    fun settle(ms: Long = 300): AppDriver {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            follow()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        return this
    }

    /** Lets the app run until [done] holds (at most [timeoutMs]). */
    fun until(timeoutMs: Long = 10000, done: AppDriver.() -> Boolean): AppDriver {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) settle(50)
        check(done()) { "timed out on ${current.javaClass.simpleName}; toast=${toast()}\n${texts()}" }
        return this
    }

    private fun follow() {
        while (true) {
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                if (next.component?.packageName == app.packageName) open(next)
                continue
            }
            val top = stack.lastOrNull() ?: return
            if (!top.first.get().isFinishing || stack.size == 1) return
            val done = stack.removeAt(stack.size - 1)
            val finished = shadowOf(done.first.get())
            done.first.pause().stop().destroy()
            val caller = stack.last().first.restart()
            shadowOf(caller.get()).receiveResult(done.second, finished.resultCode, finished.resultIntent)
            caller.resume()
        }
    }

    fun view(name: String): View {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        val roots = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, current.window.decorView)
        return roots.firstNotNullOfOrNull { root -> find(root) { it.id == id && it.isShown } ?: find(root) { it.id == id } }
            ?: roots.firstNotNullOfOrNull { root -> find(root) { it is TextView && it.text.toString() == name && it.isShown } }
            ?: error("no view $name on ${current.javaClass.simpleName}\n${texts()}")
    }

    fun click(name: String, ms: Long = 300) = apply { view(name).performClick(); settle(ms) }
    fun type(name: String, text: String, ms: Long = 100) = apply { (field(name) as EditText).setText(text); settle(ms) }
    fun text(name: String) = field(name).text.toString()
    private fun field(name: String) = view(name).let { v -> v as? TextView ?: find(v) { it is EditText } } as TextView

    /** Clicks the item at [position] of the list [name]. */
    fun item(name: String, position: Int, ms: Long = 300) = apply {
        val list = view(name) as RecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle(ms)
    }

    fun back(ms: Long = 300) = apply { current.onBackPressed(); settle(ms) }
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The texts the screen (and a dialog over it) shows, one line each. */
    fun texts(): String {
        val out = StringBuilder()
        val roots = listOfNotNull(current.window.decorView, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)
        roots.forEach { root ->
            find(root) { v ->
                if (v is TextView && v.isShown && (v.text.isNotEmpty() || v.hint?.isNotEmpty() == true)) {
                    val id = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
                    out.append(if (id != null) "#$id " else "").append('"').append(v.text)
                        .append(if (v.text.isEmpty()) "\" (hint: ${v.hint})" else "\"").append('\n')
                }
                false
            }
        }
        return out.toString()
    }

    private fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }
}
