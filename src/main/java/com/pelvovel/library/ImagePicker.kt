/*
 * ImagePicker starts a transparent relay activity for a result. The relay opens the system picker
 * or the camera, copies each chosen image (or saves the camera thumbnail) into the cache
 * directory, then finishes with the paths. ImagePicker is one shared instance that holds no state.
 */
package com.pelvovel.library

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import java.io.File

/**
 * 图片选择：打开系统相册/相机，选中的图片复制到缓存目录，
 * 路径列表以 "outputList" 返回到调用Activity的onActivityResult（requestCode 66）
 */
class ImagePicker private constructor() {

    /**
     * max caps how many picked images are kept, and a value above 1 allows multiple selection.
     */
    fun pickImage(activity: Activity?, max: Int) = start(activity, Intent().putExtra(EXTRA_MAX, max))

    fun takePhoto(activity: Activity?) = start(activity, Intent().putExtra(EXTRA_CAMERA, true))

    /**
     * With a null activity, nothing starts.
     */
    private fun start(activity: Activity?, intent: Intent) {
        activity?.startActivityForResult(intent.setClass(activity, ImagePickerActivity::class.java), REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 66
        internal const val EXTRA_OUTPUT_LIST = "outputList"
        internal const val EXTRA_MAX = "max"
        internal const val EXTRA_CAMERA = "camera"
        private val instance = ImagePicker()

        fun getInstance() = instance
    }
}

/**
 * 透明的中转页面：启动系统相册或相机，把结果转成缓存目录里的文件路径后结束
 */
class ImagePickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the system screen is already open, so it is not launched again; its
        // result still arrives here.
        if (savedInstanceState != null) return
        val system = if (intent.getBooleanExtra(ImagePicker.EXTRA_CAMERA, false)) {
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        } else {
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra(ImagePicker.EXTRA_MAX, 1) > 1)
        }
        startActivityForResult(system, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val paths = arrayListOf<String>()
        if (resultCode == RESULT_OK && data != null) {
            val clip = data.clipData
            // A multi-select result arrives as clip data; otherwise the single uri is used, if
            // there is one.
            val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data.data)
            // For example, with max 3 and five images chosen, only the first three are copied.
            uris.take(intent.getIntExtra(ImagePicker.EXTRA_MAX, 1)).forEach { paths.add(copyToCache(it)) }
            (data.extras?.get("data") as? Bitmap)?.let { bitmap ->
                val file = newCacheFile()
                // A camera intent without an output uri returns a thumbnail Bitmap in the "data"
                // extra, saved here as JPEG at quality 90.
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                paths.add(file.absolutePath)
            }
        }
        // An empty list is reported as cancelled, so callers see RESULT_OK only with at least one
        // path.
        if (paths.isEmpty()) setResult(RESULT_CANCELED) else setResult(RESULT_OK, Intent().putExtra(ImagePicker.EXTRA_OUTPUT_LIST, paths))
        finish()
    }

    private fun newCacheFile() = File(cacheDir, "picked_${System.nanoTime()}.jpg")

    private fun copyToCache(uri: Uri): String {
        val file = newCacheFile()
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.absolutePath
    }
}
