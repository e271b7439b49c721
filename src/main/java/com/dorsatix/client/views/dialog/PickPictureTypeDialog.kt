/*
 * Offers a choice between taking a photo and picking an image, through a dialog with camera,
 * gallery and cancel buttons. Each of the first two buttons calls checkPermission with a type
 * code, and that method asks for storage and camera permissions. The callback given with that
 * request routes the code to the listener's takePhoto or pickImage. The dialog is dismissed right
 * after the request is made.
 */
package com.dorsatix.client.views.dialog

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView

import com.dorsatix.client.R
import com.pelvovel.universalview.core.dialog.BottomUpDialog
import com.pelvovel.universalview.ktx.requestPermission

class PickPictureTypeDialog : BottomUpDialog() {

    /**
     * Renames the property setter on the JVM so it does not clash with the explicit
     * setOnImagePickClickListener below, which has the same signature.
     */
    @set:JvmName("imagePickClickListener")
    var onImagePickClickListener: OnImagePickClickListener? = null
    fun setOnImagePickClickListener(listener: OnImagePickClickListener?) { onImagePickClickListener = listener }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        isCancelable = true

        builder.setView(LayoutInflater.from(context).inflate(R.layout.dialog_pick_picture,null).apply {
            findViewById<TextView>(R.id.btn_camera).setOnClickListener {
                checkPermission(0)
                dismiss()
            }
            findViewById<TextView>(R.id.btn_gallery).setOnClickListener {
                checkPermission(1)
                dismiss()
            }
            findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
                dismiss()
            }
        })
        return builder.show()
    }

    /**
     * Type 0 maps to takePhoto and 1 to pickImage, and any other value reaches no listener method.
     * When the fragment has no activity, nothing is requested at all.
     */
    private fun checkPermission(type: Int) {
        //检查权限
        if(activity!=null){
            activity!!.requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA), {
                when(type){
                    0 -> {
                        onImagePickClickListener?.takePhoto()
                    }
                    1 -> {
                        onImagePickClickListener?.pickImage()
                    }
                }
            },"没有此权限将无法正常访问图库!\n是否要获取此权限？")
        }
    }

    /**
     * 获取当前标签的名称
     *
     * @return String
     */
    override fun getTagName(): String {
        return "pickPictureType"
    }

    interface OnImagePickClickListener {
        fun takePhoto()
        fun pickImage()
    }

}
