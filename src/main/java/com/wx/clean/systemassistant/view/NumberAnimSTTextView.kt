/*
 * A TextView that counts through whole numbers with a ValueAnimator, writing each value followed
 * by the postfix.
 */
package com.wx.clean.systemassistant.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Counts from one whole number to another over the set duration, showing the postfix after it.
 */
class NumberAnimSTTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var duration = 1000L
    private var postfix = ""
    private var animator: ValueAnimator? = null

    /**
     * Duration and postfix are read only when setNumberString builds the animator, so set them
     * before that call.
     */
    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setPostfixString(postfix: String) {
        this.postfix = postfix
    }

    fun setNumberString(from: String, to: String) {
        animator?.cancel()
        // Both strings must parse as Int, or toInt throws. Counting from "0" to "80" with postfix
        // "%" ends on "80%". Any count still running is cancelled first, so two animators never
        // write the text.
        animator = ValueAnimator.ofInt(from.toInt(), to.toInt()).setDuration(duration).apply {
            addUpdateListener { text = "${it.animatedValue}$postfix" }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
