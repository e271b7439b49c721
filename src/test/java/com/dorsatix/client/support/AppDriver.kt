package com.dorsatix.client.support

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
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
    /** Intents the app sent to other apps (dialer, browser ...), in order. */
    val outside = ArrayList<Intent>()

    init {
        // Closes the screens of the test before, which would otherwise go on answering events and asking the server.
        last?.stack?.reversed()?.forEach { runCatching { it.first.close() } }
        last = this
    }

    private companion object {
        var last: AppDriver? = null
    }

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
                if (next.component?.packageName == app.packageName) open(next) else outside.add(next)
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

    /** Every shown view with id [name] on the screen, in layout order. */
    fun views(name: String): List<View> {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        val out = ArrayList<View>()
        find(current.window.decorView) { if (it.id == id && it.isShown) out.add(it); false }
        return out
    }

    /** Clicks the view [name] (the [nth] of those with that id), or the first link in its text, and lets the app run [ms]. */
    fun click(name: String, ms: Long = 300, nth: Int = 0): AppDriver {
        val v = if (nth == 0) view(name) else views(name)[nth]
        val link = ((v as? TextView)?.text as? Spanned)?.let { it.getSpans(0, it.length, ClickableSpan::class.java).firstOrNull() }
        if (link == null) return tap(v, ms)
        link.onClick(v)
        return settle(ms)
    }

    /** Presses the keyboard's search key in [name]. */
    fun search(name: String, ms: Long = 300) = apply { (view(name) as TextView).onEditorAction(EditorInfo.IME_ACTION_SEARCH); settle(ms) }

    /** Clicks [v] as a finger would (its nearest clickable ancestor, or the list row it sits in), then runs [ms]. */
    fun tap(v: View, ms: Long = 300): AppDriver {
        var c = v
        while (!c.isClickable && c.parent is View) {
            val p = c.parent as View
            if (p is AdapterView<*>) { val i = p.getPositionForView(c); p.performItemClick(c, i, p.getItemIdAtPosition(i)); return settle(ms) }
            c = p
        }
        (if (c.isClickable) c else v).performClick()
        return settle(ms)
    }

    fun type(name: String, text: String, ms: Long = 100) = apply { (field(name) as EditText).setText(text); settle(ms) }
    fun text(name: String) = field(name).text.toString()
    private fun field(name: String) = view(name).let { v -> v as? TextView ?: find(v) { it is EditText } } as TextView

    /** Clicks the item at [position] of the list [name]. */
    fun item(name: String, position: Int, ms: Long = 300) = apply { row(view(name) as RecyclerView, position).performClick(); settle(ms) }

    /** The item view at [position] of [list], laid out tall enough to hold it. */
    fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Answers the system's permission dialog: [allow] grants every permission the manifest asks for. */
    fun permissions(allow: Boolean, ms: Long = 300) = apply {
        if (allow) shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions)
        stack.last().first.pause().resume()
        settle(ms)
    }

    /** Answers the system camera that ImagePicker opened with a small photo. */
    fun photo() = apply {
        val shot = Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        shadowOf(current).receiveResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, shot)
        settle()
    }

    /** Pulls the refresh layout [name] down, as a finger does to reload the list. */
    fun pull(name: String, ms: Long = 300) = apply {
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(view(name)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        settle(ms)
    }

    /** Recreates the current screen as a rotation does, its fragments restored from saved state. */
    fun recreate(ms: Long = 300) = apply { stack.last().first.recreate(); settle(ms) }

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
