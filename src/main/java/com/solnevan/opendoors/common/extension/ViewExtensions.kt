/*
 * Extension functions that turn common view chores into one call each: text listening, the soft
 * keyboard, short on-screen messages, padding, inflation and image loading. They keep no state of
 * their own beyond the listeners and delayed callbacks they register on the view.
 */
package com.solnevan.opendoors.common.extension

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.bumptech.glide.RequestManager
import com.google.android.material.snackbar.Snackbar

private const val POP_UP_DURATION = 3000L

/**
 * Each call adds another watcher and earlier ones stay registered, so calling it twice on one
 * field runs both callbacks.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged(editable.toString())
        }
    })
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard() {
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Shows the message in this view for a few seconds, then hides the view again.
 */
fun TextView.showPopUp(message: String) {
    text = message
    visibility = View.VISIBLE
    // Each call posts its own hide after 3000 ms and earlier hides are not cancelled. A second
    // message shown 2 s after the first is therefore hidden about 1 s later, when the first timer
    // fires.
    postDelayed({ visibility = View.GONE }, POP_UP_DURATION)
}

/**
 * Only the top changes, and left, right and bottom keep their current values; with no argument the
 * padding is set to what it already is.
 */
fun View.updatePadding(top: Int = paddingTop) = setPadding(paddingLeft, top, paddingRight, paddingBottom)

fun ViewGroup.inflate(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, this, false)

fun ImageView.loadByGlide(url: String?, glide: RequestManager) {
    glide.load(url).into(this)
}

fun View.snackbarLong(message: String) = Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()
