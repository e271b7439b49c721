package com.pelvovel.universalib.helper

import android.os.CountDownTimer
import android.widget.TextView

/**
 * 60 s countdown of the "get code" button: disabled and showing the seconds left, then restored.
 */
class SMSCountDownTimer(private val view: TextView) {

    private val text = view.text

    private val timer = object : CountDownTimer(60_000, 1_000) {
        override fun onTick(millisUntilFinished: Long) {
            view.text = "${millisUntilFinished / 1000}s"
        }

        override fun onFinish() = endCountTime()
    }

    fun startCountTime() {
        view.isEnabled = false
        timer.start()
    }

    fun endCountTime() {
        timer.cancel()
        view.isEnabled = true
        view.text = text
    }
}
