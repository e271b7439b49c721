package com.pelvovel.universalib.helper

import android.os.CountDownTimer
import android.widget.TextView

/**
 * 3 s splash countdown; shows the seconds left on the view, if any, then calls the listener.
 */
class SplashCountDownTimer(private val view: TextView?) {

    private var onTimeIsUp: (() -> Unit)? = null

    private val timer = object : CountDownTimer(3_000, 1_000) {
        override fun onTick(millisUntilFinished: Long) {
            view?.text = "${millisUntilFinished / 1000}s"
        }

        override fun onFinish() {
            onTimeIsUp?.invoke()
        }
    }

    fun setOnTimeIsUpListener(listener: () -> Unit) {
        onTimeIsUp = listener
    }

    fun startCountTime() {
        timer.start()
    }

    fun endCountTime() = timer.cancel()
}
