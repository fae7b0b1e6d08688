/*
 * Reads this app's version name from the package manager and returns an empty string when it is
 * null.
 */
package com.wx.clean.systemassistant.util

import com.wx.clean.systemassistant.app.MySTApplication

object AppSTUtils {
    fun getAppVersionName(): String {
        val context = MySTApplication.CONTEXT
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
