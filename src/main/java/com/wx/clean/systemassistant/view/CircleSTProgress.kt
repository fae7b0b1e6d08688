/*
 * A ring view that redraws whenever max or progress is set. onDraw paints a full track first and
 * then the progress arc over it.
 */
package com.wx.clean.systemassistant.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.wx.clean.systemassistant.R

/**
 * A ring: a full track with the arc of progress / max drawn over it from the top, clockwise.
 */
class CircleSTProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    var max = 100
        set(value) {
            field = value
            invalidate()
        }
    var progress = 0
        set(value) {
            field = value
            invalidate()
        }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        // The stroke scales with the width: at 280px it is 20px. The oval is inset by half of
        // that, 10px, so the stroke stays inside the view's bounds.
        val stroke = width / 14f
        paint.strokeWidth = stroke
        rect.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        paint.color = ContextCompat.getColor(context, R.color.home_ring_track)
        canvas.drawArc(rect, 0f, 360f, false, paint)
        paint.color = ContextCompat.getColor(context, R.color.white)
        // The arc starts at -90°, which is the top. Progress 25 of max 100 sweeps 90°, reaching
        // the right-hand side.
        canvas.drawArc(rect, -90f, 360f * progress / max, false, paint)
    }
}
