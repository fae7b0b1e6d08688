/*
 * Returns true for null or a zero-length CharSequence; any other object counts as non-empty.
 */
package com.wx.clean.systemassistant.util

object ObjectUtils {

    @JvmStatic
    fun isEmpty(o: Any?): Boolean {
        return o == null || (o is CharSequence && o.isEmpty())
    }
}
