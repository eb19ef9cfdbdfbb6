/*
 * setHtml parses HTML in legacy mode and swaps every URLSpan for a ListenedURLSpan with the same
 * range and flags. Link clicks then consult the listener stored in urlSpanClickListener, and only
 * an answer other than true opens the link the usual way.
 */
package com.solnevan.opendoors.common.ui.html

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat

/**
 * Shows HTML with clickable links; a link click goes to the listener first.
 */
class HtmlTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var urlSpanClickListener: OnURLSpanClickListener? = null

    fun setURLSpanClickListener(listener: OnURLSpanClickListener) {
        urlSpanClickListener = listener
    }

    fun setHtml(html: String) {
        val spanned = SpannableStringBuilder(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY))
        spanned.getSpans(0, spanned.length, URLSpan::class.java).forEach { span ->
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            val flags = spanned.getSpanFlags(span)
            spanned.removeSpan(span)
            // start, end and flags are read before removeSpan because a removed span no longer
            // reports its range.
            spanned.setSpan(ListenedURLSpan(span.url), start, end, flags)
        }
        text = spanned
        movementMethod = LinkMovementMethod.getInstance()
    }

    private inner class ListenedURLSpan(url: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            // With no listener the call yields null rather than true, so the link falls back to
            // URLSpan.onClick.
            if (urlSpanClickListener?.onLinkClicked(url) != true) super.onClick(widget)
        }
    }
}
