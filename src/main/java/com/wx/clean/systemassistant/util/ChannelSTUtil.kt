package com.wx.clean.systemassistant.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelSTUtil {
    /**
     * The channel named in the manifest's meta-data "CHANNEL", or "" when none is set.
     */
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get("CHANNEL")?.toString() ?: ""
    }
}
