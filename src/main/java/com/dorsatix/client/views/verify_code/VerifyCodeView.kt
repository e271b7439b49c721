/*
 * An edit text limited to CODE_LENGTH characters that tells its listener, on every text change,
 * whether the text now has exactly that length. For example, typing the sixth character calls
 * inputComplete, and deleting one afterwards calls invalidContent.
 */
package com.dorsatix.client.views.verify_code

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.text.InputFilter
import android.util.AttributeSet
import com.pelvovel.universalib.interfaces.MyTextWatcher

/**
 * 邀请码输入框：输满CODE_LENGTH位时回调inputComplete，否则invalidContent
 */
class VerifyCodeView(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    private var inputCompleteListener: InputCompleteListener? = null

    val editContent: String
        get() = text.toString()

    interface InputCompleteListener {
        fun inputComplete()

        fun invalidContent()
    }

    init {
        // Assigning this array replaces any filters set earlier, including one from an XML
        // maxLength.
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        addTextChangedListener(object : MyTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs for text set in code as well as typed text; with no listener set, nothing
                // happens.
                if (s?.length == CODE_LENGTH) inputCompleteListener?.inputComplete() else inputCompleteListener?.invalidContent()
            }
        })
    }

    fun setInputCompleteListener(listener: InputCompleteListener) {
        inputCompleteListener = listener
    }

    companion object {
        const val CODE_LENGTH = 6
    }
}
