/*
 * A press-to-talk button. ACTION_DOWN starts a MediaRecorder that writes AMR narrow-band audio at
 * 8000 Hz to a time-named file in the cache directory, and ACTION_UP or ACTION_CANCEL stops it.
 * Only a recording that stops without an exception is reported, with its length in seconds and its
 * path. The voice listener separately hears of presses, releases and completions.
 */
package com.dorsatix.client.views.audio

import android.content.Context
import android.media.MediaRecorder
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet
import android.view.MotionEvent
import java.io.File

/**
 * 按住说话：按下开始录音（AMR_NB 8k，写入缓存目录），松开结束并回调时长(秒)和文件路径
 */
class AudioRecorderButton(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {

    interface AudioFinishRecorderListener {
        fun onFinish(seconds: Float, filePath: String)
    }

    interface OnVoiceListener {
        fun onPointDown()

        fun onPointUp()

        fun onVoiceComplete()
    }

    private var finishRecorderListener: AudioFinishRecorderListener? = null
    private var voiceListener: OnVoiceListener? = null
    private var recorder: MediaRecorder? = null
    /**
     * Replaced for each recording; holds the path that onFinish reports.
     */
    private var file = File("")
    /**
     * Wall-clock start in milliseconds, used for the reported duration.
     */
    private var startTime = 0L

    init {
        text = "按住 说话"
    }

    fun setAudioFinishRecorderListener(listener: AudioFinishRecorderListener) {
        finishRecorderListener = listener
    }

    fun setOnVoiceListener(listener: OnVoiceListener) {
        voiceListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While disabled, touches get default handling and no recording starts.
        if (!isEnabled) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                voiceListener?.onPointDown()
                startRecord()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                voiceListener?.onPointUp()
                stopRecord()
            }
        }
        // Consuming every event, including the ones ignored above, keeps the gesture on this view
        // so the UP or CANCEL arrives here.
        return true
    }

    private fun startRecord() {
        text = "松开 结束"
        file = File(context.cacheDir, "voice_${System.currentTimeMillis()}.amr")
        startTime = System.currentTimeMillis()
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
            setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            setAudioSamplingRate(8000)
            setOutputFile(file.absolutePath)
            prepare()
            start()
        }
    }

    private fun stopRecord() {
        text = "按住 说话"
        // Clearing the field before stopping means a later UP or CANCEL without a new DOWN finds
        // nothing and returns early.
        val activeRecorder = recorder ?: return
        recorder = null
        // 录音太短时stop会抛出异常，此次录音作废
        val recorded = try {
            activeRecorder.stop()
            true
        } catch (e: RuntimeException) {
            false
        }
        // The recorder is released whether or not stop succeeded.
        activeRecorder.release()
        if (recorded) {
            voiceListener?.onVoiceComplete()
            // For example, a start at 1000 ms and a stop at 3500 ms give 2.5 seconds.
            finishRecorderListener?.onFinish((System.currentTimeMillis() - startTime) / 1000f, file.absolutePath)
        }
    }
}
