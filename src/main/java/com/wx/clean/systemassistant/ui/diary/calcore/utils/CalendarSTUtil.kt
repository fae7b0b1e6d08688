/*
 * Reads today's date from a Calendar in the default time zone.
 */
package com.wx.clean.systemassistant.ui.diary.calcore.utils

import java.util.Calendar

object CalendarSTUtil {

    /**
     * Today as year, month (from 1), day.
     */
    @JvmStatic
    fun getCurrentDate(): IntArray {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH counts from 0, hence +1: March is 2 there and is returned as 3.
        return intArrayOf(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }
}
