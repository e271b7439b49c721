/*
 * TextView and EditText helpers: reading text, empty checks with toasts, enabling a view from
 * field contents, keyboard control, clickable keyword spans, and colour and drawable setters.
 */
package com.pelvovel.universalib.ktx

import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.pelvovel.universalib.interfaces.MyTextWatcher

/**
 * The getter is renamed because getContent() below also compiles to a static getContent(TextView).
 */
@get:JvmName("contentOf")
val TextView.content: String
    get() = text.toString()

fun TextView.getContent(): String = text.toString()

/**
 * Checks length only, so whitespace counts as content, unlike checkIsNullAndToast.
 */
fun EditText.isEmpty(): Boolean = text.isEmpty()

/** True, after toasting the hint (or a generic prompt), when the text is blank. */
fun EditText.checkIsNullAndToast(): Boolean = text.isBlank().also {
    // Uses the view's own context; an empty or missing hint falls back to the fixed prompt.
    if (it) toast(context, hint?.takeIf { h -> h.isNotEmpty() } ?: "请输入内容")
}

/** Keeps this view enabled only while none of [editTexts] is empty. */
fun View.addGuard(editTexts: Array<out EditText>) {
    // Recomputed in full on each call: the view is enabled only while every field holds at least
    // one character.
    val check = { isEnabled = editTexts.none { it.isEmpty() } }
    // Runs once now so the initial state matches the fields before any typing.
    check()
    editTexts.forEach {
        // Each call adds a new watcher to every field; none is ever removed.
        it.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) = check()
        })
    }
}

fun EditText.setSelectionEnd() = setSelection(text.length)

private val View.inputMethodManager get() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

fun EditText.showKeyBoard() {
    requestFocus()
    // Posted to the view's message queue, so it runs after the current call instead of during it.
    post { inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT) }
}

fun EditText.hideKeyBoard() {
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/** Runs [action] with the current text when the keyboard action [actionId] is pressed. */
fun EditText.addEditorActionListener(actionId: Int, action: (String) -> Unit) = setOnEditorActionListener { _, id, _ ->
    (id == actionId).also { if (it) action(text.toString()) }
}

/** Makes [keyWord] in the text a link of colour [col] that runs [onClick]. */
fun TextView.addClickAreaByKeyWord(
    keyWord: String,
    col: Int = linkTextColors?.defaultColor ?: currentTextColor,
    needUnderLine: Boolean = true,
    onClick: () -> Unit
) {
    val start = text.indexOf(keyWord)
    if (start < 0) return
    text = SpannableString(text).apply {
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
            // Paints the span in col, underlined only when needUnderLine is true.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = col
                ds.isUnderlineText = needUnderLine
            }
        }, start, start + keyWord.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // Without LinkMovementMethod, touches never reach the ClickableSpan.
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.setTextColorV2(@ColorRes res: Int) = setTextColor(ContextCompat.getColor(context, res))

/** Sets the left compound drawable; -1 removes it. */
fun TextView.setLeftDrawable(@DrawableRes res: Int) = compoundDrawables.let {
    // Slots 1 to 3 (top, right, bottom) are kept; only slot 0, the left, changes.
    setCompoundDrawablesWithIntrinsicBounds(if (res == -1) null else ContextCompat.getDrawable(context, res), it[1], it[2], it[3])
}
