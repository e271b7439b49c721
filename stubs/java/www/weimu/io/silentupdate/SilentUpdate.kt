// Stand-in for SilentUpdate (www.weimu.io:silent-update-lib): activeUpdate shows the download tip over
// the resumed activity; downloading and installing the APK are the device's part, so "update" only
// closes the tip and the install tip never comes.
package www.weimu.io.silentupdate

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import www.weimu.io.silentupdate.core.dialog.DialogTipAction
import java.lang.ref.WeakReference

object SilentUpdate {
    private var activity: WeakReference<Activity>? = null
    private var intervalDay = 7
    private var ignoredAt = 0L
    private var downloadTip: DialogTipAction? = null

    fun init(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(a: Activity) { activity = WeakReference(a) }
            override fun onActivityPaused(a: Activity) { if (activity?.get() === a) activity = null }
            override fun onActivityCreated(a: Activity, b: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
    }

    /** Days to wait after the user ignores an update before asking again (0: ask every time). */
    fun setIntervalDay(day: Int) {
        intervalDay = day
    }

    fun setDownLoadTipDialog(action: DialogTipAction) {
        downloadTip = action
    }

    /** Nothing is downloaded, so there is never an install tip to show. */
    fun setInstallTipDialog(action: DialogTipAction) {
    }

    fun activeUpdate(url: String?, version: String?, content: String?) {
        val a = activity?.get() ?: return
        val tip = downloadTip ?: return
        if (System.currentTimeMillis() - ignoredAt < intervalDay * 86_400_000L) return
        tip.show(a, content ?: "", {}, { ignoredAt = System.currentTimeMillis() })
    }

    /** Nothing is ever downloaded, so there is no APK to delete. */
    fun clearCache() {
    }
}
