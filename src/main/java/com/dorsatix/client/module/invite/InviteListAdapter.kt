/*
 * Drives a list of invited friends under a header that shows the user's invite code, invite count
 * and QR images. The header offers three actions: a copy button, sharing to two WeChat targets,
 * and saving to local storage. Both sharing and saving render the header's rl_save view into a
 * bitmap with getBitmap. Saving runs through checkPermission, which lays out rl_save, asks for
 * storage permission and, after a short delay, passes the bitmap to saveBitmap. Item rows bind
 * each invited person's avatar, name and time, and the final row switches to its own layout.
 */
package com.dorsatix.client.module.invite

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorsatix.client.AppData
import com.dorsatix.client.Const
import com.dorsatix.client.R
import com.dorsatix.client.base.view.list.BaseRecyclerWithFooterAdapter
import com.dorsatix.client.module.invite.dialog.ShareDialog
import com.dorsatix.client.views.GradientColorTextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.bean.SHARE_MEDIA
import com.pelvovel.repository.bean.invite.InviteCodeInfoB
import com.pelvovel.repository.bean.invite.InvitePersonInfoB
import com.pelvovel.sharesdk.UmengCenter
import com.pelvovel.universalib.ktx.formatDate
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalib.ktx.utc2Local
import com.pelvovel.universalib.utils.FileUtils
import com.pelvovel.universalview.core.recyclerview.BaseRecyclerViewHolder
import com.pelvovel.universalview.ktx.load
import com.pelvovel.universalview.widget.SimpleView
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

/**
 * 邀请好友列表
 * @param mContext context
 */
class InviteListAdapter(mContext: Context) : BaseRecyclerWithFooterAdapter<InviteCodeInfoB, InvitePersonInfoB>(mContext) {
    /**
     * 主线程handler
     */
    private val mHandler = Handler()
    /**
     * Set by saveBitmap to the directory plus file name of the most recent save; it stays empty
     * until the first save.
     */
    private var savePicString: String = ""

    /**
     * Rebinds on every header bind, so the same values and click listeners are set again each
     * time; headerData fields are read with safe calls.
     */
    override fun headerViewChange(holder: BaseRecyclerViewHolder) {
        super.headerViewChange(holder)
        holder.itemView?.apply {
            findViewById<TextView>(R.id.tv_invite_number).apply {
                text = "已邀请好友：${headerData?.inviteTotalNum}人"
            }
            findViewById<GradientColorTextView>(R.id.tv_invite).apply {
                text = headerData?.inviteCode
            }
            findViewById<GradientColorTextView>(R.id.tv_invite_1).apply {
                text = headerData?.inviteCode
            }
            findViewById<ImageView>(R.id.iv_invite_code).apply {
                // Requests a QR image whose data parameter is the invite code prefixed by invite-
                // at width 430; the _1 view below loads the same request.
                load("https://client.app.example/api/wechat/maqrcode?data=invite-${headerData?.inviteCode}&width=430\n")
            }
            findViewById<ImageView>(R.id.iv_invite_code_1).apply {
                load("https://client.app.example/api/wechat/maqrcode?data=invite-${headerData?.inviteCode}&width=430\n")
            }
            findViewById<SimpleView>(R.id.sv_copy).setOnClickListener {
                // 获取剪贴板管理器：
                val cm: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the text already shown in tv_invite rather than reading headerData again,
                // so the clipboard matches what is on screen.
                cm.text = findViewById<GradientColorTextView>(R.id.tv_invite).text.toString()
                toast("复制成功")
            }
            // 分享
            findViewById<ImageView>(R.id.iv_invite).setOnClickListener {
                val shareDialog = ShareDialog()
                // The value returned by show is cast to ShareDialog, and the listener is attached
                // to that returned instance.
                val dialog = shareDialog.show(context) as ShareDialog
                dialog.onItemClick = (object : ShareDialog.OnItemClick {
                    override fun shareWeChat() {
                        // Captures rl_save at its current bounds and shares the image through the
                        // current activity.
                        val bitmap = getBitmap(findViewById<RelativeLayout>(R.id.rl_save))
                        UmengCenter.shareImage(AppData.currentActivity,bitmap, SHARE_MEDIA.WEIXIN)
                    }

                    override fun shareWeChatRing() {
                        val bitmap = getBitmap(findViewById<RelativeLayout>(R.id.rl_save))
                        UmengCenter.shareImage(AppData.currentActivity,bitmap, SHARE_MEDIA.WEIXIN_CIRCLE)
                    }

                    override fun saveLocal() {
                        // Saving needs storage permission, so it goes through checkPermission
                        // instead of capturing directly.
                        checkPermission(holder.itemView)
                    }
                })
            }
        }
    }

    /**
     * Measures rl_save with UNSPECIFIED specs and lays it out at the origin, giving it its natural
     * size before getBitmap derives width and height from its bounds. It then requests read and
     * write storage permission. Only a grant leads to a capture; a denial does nothing.
     */
    fun checkPermission(headerView: View) {
        headerView.findViewById<RelativeLayout>(R.id.rl_save).isDrawingCacheEnabled = true
        headerView.findViewById<RelativeLayout>(R.id.rl_save).measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        headerView.findViewById<RelativeLayout>(R.id.rl_save).layout(0, 0, headerView.findViewById<RelativeLayout>(R.id.rl_save).measuredWidth, headerView.findViewById<RelativeLayout>(R.id.rl_save).measuredHeight)

        val rxPermissions = RxPermissions(AppData.currentActivity)
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (granted) {
                        headerView.findViewById<RelativeLayout>(R.id.rl_save).isDrawingCacheEnabled = true
                        headerView.findViewById<RelativeLayout>(R.id.rl_save).buildDrawingCache()
                        // After 100 ms on mHandler, which posts to the looper of the thread that
                        // built the adapter, captures rl_save, saves it and releases the drawing
                        // cache.
                        mHandler.postDelayed({
                            val bitmap = getBitmap(headerView.findViewById<RelativeLayout>(R.id.rl_save))
                            saveBitmap(bitmap)
                            headerView.findViewById<RelativeLayout>(R.id.rl_save).destroyDrawingCache()
                        },100)
                    }
                }
    }

    /**
     * The name uses the current time in seconds passed to formatDate with pattern yyyyMMddHHmmss.
     * Any existing file with that name is deleted first and then rewritten. If writing fails, only
     * the stack trace is printed and no toast appears.
     */
    fun saveBitmap(bitmap: Bitmap) {
        val shareDir = Const.FILE_SHARE_IMAGE
        FileUtils.makeDirs(shareDir)
        val fileName = "IMAGE" + (Date().time / 1000).formatDate("yyyyMMddHHmmss") + ".png"
        savePicString = shareDir + "/" + fileName
        val file = File(shareDir, fileName)
        if (file.exists())
            file.delete()

        try {
            val out = FileOutputStream(file)
            // PNG is lossless, so the quality argument of 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
            out.flush()
            out.close()
            toast("保存成功")
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Size comes from the view's bounds, for example left 0 and right 720 give w = 720. A zero
     * width or height makes createBitmap throw. The view counts as opaque if it has a nonzero
     * drawing-cache background color or reports isOpaque. Opaque views get RGB_565 with alpha off;
     * all others get ARGB_8888.
     */
    fun getBitmap(view: View): Bitmap {
        val w = view.right - view.left
        val h = view.bottom - view.top
        val drawingCacheBackgroundColor = view.drawingCacheBackgroundColor
        val opaque = drawingCacheBackgroundColor != 0 || view.isOpaque
        var drawingCacheQuality: Int

        var bitmap: Bitmap
        if (!opaque) {
            drawingCacheQuality = view.drawingCacheQuality
            bitmap = Bitmap.createBitmap(mContext.resources.displayMetrics, w, h, Bitmap.Config.ARGB_8888)

        } else {
            bitmap = Bitmap.createBitmap(mContext.resources.displayMetrics, w, h, Bitmap.Config.RGB_565)
        }

        bitmap.density = mContext.resources.displayMetrics.densityDpi

        if (opaque) {
            bitmap.setHasAlpha(false)
        }

        // A nonzero background color is painted first so that transparent areas take that color
        // instead of staying clear.
        val useCache = view.drawingCacheBackgroundColor != 0

        val canvas = Canvas(bitmap)
        if (useCache) {
            bitmap.eraseColor(view.drawingCacheBackgroundColor)
        }
        view.computeScroll()
        val restoreCount = canvas.save()
        // Shifts the canvas by the negative scroll so the scrolled content starts at the bitmap's
        // origin; scrollY 200 places content row 200 at the top edge.
        canvas.translate((-view.scrollX).toFloat(), (-view.scrollY).toFloat())
        view.draw(canvas)
        canvas.restoreToCount(restoreCount)
        // Detaches the bitmap from the canvas before returning it.
        canvas.setBitmap(null)

        return bitmap
    }

    /**
     * Binds the same data into both the normal and the _last views, then shows only one of them.
     * With dataList.size 5, position 4 shows rl_invite_bg_last and positions 0 to 3 show
     * rl_invite_bg.
     */
    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView?.apply {
            findViewById<ImageView>(R.id.iv_head).apply {
                load(item.avatarUrl, R.drawable.img_defaultavatar_female)
            }
            findViewById<TextView>(R.id.tv_name).apply {
                text = item.name
            }
            findViewById<TextView>(R.id.tv_time).apply {
                text = item.createAt.utc2Local("yyyy-MM-dd HH:mm")
            }
            findViewById<ImageView>(R.id.iv_head_last).apply {
                load(item.avatarUrl, R.drawable.img_defaultavatar_female)
            }
            findViewById<TextView>(R.id.tv_name_last).apply {
                text = item.name
            }
            findViewById<TextView>(R.id.tv_time_last).apply {
                text = item.createAt.utc2Local("yyyy-MM-dd HH:mm")
            }
            if (position == dataList.size - 1) {
                findViewById<ConstraintLayout>(R.id.rl_invite_bg).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.rl_invite_bg_last).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.rl_invite_bg).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.rl_invite_bg_last).visibility = View.GONE
            }
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_invite
    }

    /**
     * This header layout must contain every id that headerViewChange and checkPermission look up,
     * including rl_save.
     */
    override fun getHeaderLayoutRes(): Int {
        return R.layout.item_invite_head
    }
}
