// Stand-in for SilentUpdate's (www.weimu.io:silent-update-lib) core.dialog.DialogTipAction.
package www.weimu.io.silentupdate.core.dialog

import android.content.Context

interface DialogTipAction {
    fun show(context: Context, updateContent: String, positiveClick: () -> Unit, negativeClick: () -> Unit)
}
