/*
 * Starts WebSTActivity with an address read from the app's store at the moment of the call.
 */
package com.wx.clean.systemassistant.ui.wb

import android.content.Context
import android.content.Intent
import com.wx.clean.systemassistant.util.MmkvSTUtil

object WebSTHelper {
    /**
     * Opens the web screen on the address stored under [key], titled [title].
     */
    fun showWeb(context: Context, key: String, title: String, type: Int = 0) {
        val intent = Intent(context, WebSTActivity::class.java)
        intent.putExtra("url", MmkvSTUtil.getString(key))
        intent.putExtra("title", title)
        intent.putExtra("type", type)
        // A context that is not an activity, such as the application, can only start an activity
        // in a new task.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
