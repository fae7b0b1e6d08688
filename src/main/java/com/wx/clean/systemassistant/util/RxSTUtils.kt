package com.wx.clean.systemassistant.util

import android.os.SystemClock
import android.view.View

object RxSTUtils {
    // A tap repeated within this time after the last accepted one is ignored.
    private const val INTERVAL = 500L

    fun doubleClick(view: View, event: OnEvent) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= INTERVAL) {
                last = now
                event.onEventClick()
            }
        }
    }

    interface OnEvent {
        fun onEventClick()
    }
}
