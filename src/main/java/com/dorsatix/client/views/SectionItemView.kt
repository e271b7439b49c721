/*
 * Builds a horizontal form row in code: a title TextView, then a borderless, end-aligned EditText
 * that fills the remaining width. Content reads, writes and change listeners all go through that
 * inner field. Setting a click listener makes the field non-focusable and non-clickable, so taps
 * reach the row instead.
 */
package com.dorsatix.client.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvovel.universalib.interfaces.MyTextWatcher

/**
 * 表单行：左边标题（android:text），右边内容输入框（android:hint）。
 * 设置了点击事件的行是选择项，内容不可手动输入，点击交给整行
 */
class SectionItemView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val edit = EditText(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        // Indices 0 and 1 of the TypedArray follow the order of this attribute array, text first,
        // then hint.
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text, android.R.attr.hint))
        addView(TextView(context).apply { text = typedArray.getText(0) })
        edit.hint = typedArray.getText(1)
        typedArray.recycle()
        edit.background = null
        edit.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        addView(edit, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun getContent() = edit.text.toString()

    fun setContent(content: String) = edit.setText(content)

    fun setOnTextChangeListener(listener: (String) -> Unit) {
        edit.addTextChangedListener(object : MyTextWatcher() {
            // Called on every edit, including setContent, with the field's whole current text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = listener(s.toString())
        })
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        edit.isFocusable = false
        edit.isClickable = false
    }
}
