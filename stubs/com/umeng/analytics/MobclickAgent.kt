// Stand-in for the analytics service's MobclickAgent (the service is not served): it counts the
// events it is given once it has been started, and sends nothing anywhere.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    /** The channel it was started with; null until started. */
    var channel: String? = null
    val events = ArrayList<String>()

    @JvmStatic
    fun init(context: Context, channel: String) {
        this.channel = channel
    }

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        if (channel != null) events.add(eventId)
    }
}
