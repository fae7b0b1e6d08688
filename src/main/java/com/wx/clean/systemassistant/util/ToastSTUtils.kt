/*
 * Short and long toasts shown through the application context, so they do not depend on any
 * activity still being open.
 */
package com.wx.clean.systemassistant.util

import android.widget.Toast
import com.wx.clean.systemassistant.app.MySTApplication

object ToastSTUtils {
    fun showShort(msg: String) {
        Toast.makeText(MySTApplication.CONTEXT, msg, Toast.LENGTH_SHORT).show()
    }

    fun showLong(msg: String) {
        Toast.makeText(MySTApplication.CONTEXT, msg, Toast.LENGTH_LONG).show()
    }
}
