package com.wx.clean.systemassistant.util

object AppSizeSTUtils {
    /**
     * True when the dotted version [remote] is newer than [current], compared part by part
     * ("1.0.10" is newer than "1.0.9"); a missing part counts as 0.
     */
    fun isUpdata(current: String, remote: String): Boolean {
        val c = current.split(".")
        val r = remote.split(".")
        for (i in 0 until maxOf(c.size, r.size)) {
            val a = c.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val b = r.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (a != b) return b > a
        }
        return false
    }
}
