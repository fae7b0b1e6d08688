/*
 * Fluent builder: append records where each piece starts, each span setter covers from that point
 * to the current end, and create puts the result on the TextView.
 */
package com.wx.clean.systemassistant.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds a TextView's text piece by piece; a colour or click span applies to the piece appended last.
 */
class SpanSTUtils private constructor(private val textView: TextView) {
    private val builder = SpannableStringBuilder()
    /**
     * This is the offset of the last appended piece. After append("Agree ") and then
     * append("terms"), start is 6 and spans cover offsets 6 to 11.
     */
    private var start = 0

    companion object {
        fun with(textView: TextView): SpanSTUtils = SpanSTUtils(textView)
    }

    fun append(text: CharSequence): SpanSTUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(color: Int): SpanSTUtils {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later outside this span.
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setClickSpan(span: ClickableSpan): SpanSTUtils {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A ClickableSpan receives no taps unless the TextView uses LinkMovementMethod.
        textView.movementMethod = LinkMovementMethod.getInstance()
        return this
    }

    fun create(): SpannableStringBuilder {
        textView.text = builder
        return builder
    }
}
