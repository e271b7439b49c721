/*
 * Scans QR codes to start a store payment. Once camera permission is granted, the activity
 * registers itself as the ZXingView delegate and starts preview and recognition, and onStop and
 * onDestroy stop and release the camera. A decoded string is parsed from JSON into CodeContentB. A
 * "pay" code opens the store checkout counter for its shopId and closes this page, while any other
 * type or a parse failure shows a toast and restarts recognition.
 */
package com.dorsatix.client.module.order.bill

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.widget.TextView
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.dorsatix.client.R
import com.dorsatix.client.base.view.activity.BaseViewActivity
import com.dorsatix.client.module.store.checkoutcounter.StoreCheckoutCounterActivity
import com.google.gson.Gson
import com.tbruyelle.rxpermissions2.RxPermissions
import com.pelvovel.universalib.ktx.toast
import com.pelvovel.universalib.origin.BaseB
import com.pelvovel.universalview.core.toolbar.StatusBarManager
import com.pelvovel.universalview.core.toolbar.ToolBarManager
import com.pelvovel.universalview.ktx.setOnClickListenerPro

/**
 * 扫码买单页
 */
class Scan2PayActivity : BaseViewActivity(), QRCodeView.Delegate {
    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, Scan2PayActivity::class.java)
        }
    }
    /**
     * 扫码结果数据结构
     */
    data class CodeContentB(
        var shopId: Int,//商户id
        var codeType: String//pay:支付二维码
    ):BaseB()

    override fun getLayoutResID(): Int {
        return R.layout.activity_scan2_pay
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        initViews()

        // The delegate is set only when CAMERA is granted, and a denial shows a toast and leaves
        // the page.
        RxPermissions(getCurrentActivity())
            .request(Manifest.permission.CAMERA)
            .subscribe {
                if (it){
                    findViewById<ZXingView>(R.id.zxingview).setDelegate(this)
                    // onStart is called directly so that preview and recognition begin as soon as
                    // permission is granted.
                    onStart()

                }else{
                    toast(this,"摄像头打开失败")
                    onBackPressed()
                }

            }

    }

    private fun initViews(){
        StatusBarManager.setColorPro(this, R.color.colorBlack)
        with(ToolBarManager.with(this, getContentView())
            .setBackground(R.color.colorBlack)
            .setNavigationIcon(R.drawable.universal_toolbar_nav_back_white)
            .setTitle("扫描买单")
            .setTitleColor(R.color.white)){
        }


        findViewById<TextView>(R.id.tv_open_flashlight).setOnClickListenerPro {
            // flashLightOpen tracks the torch state locally, and each tap flips it and then opens
            // or closes the flashlight to match.
            flashLightOpen = !flashLightOpen
            if (flashLightOpen){
                findViewById<ZXingView>(R.id.zxingview).openFlashlight() // 打开闪光灯
            }else{
                findViewById<ZXingView>(R.id.zxingview).closeFlashlight() // 关闭闪光灯
            }

        }
    }

    private var flashLightOpen:Boolean = false

    override fun onStart() {
        super.onStart()
        findViewById<ZXingView>(R.id.zxingview).startCamera() // 打开后置摄像头开始预览，但是并未开始识别
        findViewById<ZXingView>(R.id.zxingview).startSpotAndShowRect() // 显示扫描框，并开始识别
    }

    override fun onStop() {
        super.onStop()
        findViewById<ZXingView>(R.id.zxingview).stopCamera() // 关闭摄像头预览，并且隐藏扫描框
    }

    override fun onDestroy() {
        findViewById<ZXingView>(R.id.zxingview).onDestroy() // 销毁二维码扫描控件
        super.onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        Log.i("Scan2PayActivity","result:"+result)
        vibrate()

        // Any exception while parsing, such as a code that is not JSON, goes to the catch branch,
        // which behaves the same as an unknown codeType.
        try {
            // Gson fills shopId and codeType from matching JSON keys. A null result makes fromJson
            // return null, so reading codeType throws and control falls into the catch.
            val codeContent = Gson().fromJson(result, CodeContentB::class.java)

            when (codeContent.codeType) {
                "pay" -> {
                    startActivity(StoreCheckoutCounterActivity.newIntent(getContext(),codeContent.shopId))
                    onBackPressed()
                }
                else -> {
                    toast(this,"无法执行此操作")
                    findViewById<ZXingView>(R.id.zxingview).startSpotAndShowRect() // 继续识别
                }
            }
        }catch (e: Exception){
            toast(this,"无法执行此操作")
            findViewById<ZXingView>(R.id.zxingview).startSpotAndShowRect() // 继续识别
        }

    }

    /**
     * Appends the dark-environment hint to the scan box tip only once, and removes it when light
     * returns. The contains checks keep repeated callbacks from stacking the hint.
     */
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        var tipText = findViewById<ZXingView>(R.id.zxingview).scanBoxView.tipText
        val ambientBrightnessTip = "\n\n环境过暗，请打开闪光灯"
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                findViewById<ZXingView>(R.id.zxingview).scanBoxView.tipText =
                    tipText + ambientBrightnessTip
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // The substring cuts at the hint's index, dropping the hint and anything after it;
                // for example, a tip of "Align code" plus the hint becomes "Align code" again.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip))
                findViewById<ZXingView>(R.id.zxingview).scanBoxView.tipText = tipText
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        Log.e("Scan2PayActivity","打开相机出错")
    }

    /**
     * 震动
     */
    private fun vibrate(){
        // Vibrates for 200 milliseconds as feedback on each successful scan, before the result is
        // parsed.
        val vib:Vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vib.vibrate(200)
    }
}
