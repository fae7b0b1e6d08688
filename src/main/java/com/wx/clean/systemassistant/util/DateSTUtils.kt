/*
 * Turns a year, a month and a day into a weekday name.
 */
package com.wx.clean.systemassistant.util

import java.util.Calendar

object DateSTUtils {
    private val weeks = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /**
     * Weekday name of a date, month from 1.
     */
    @JvmStatic
    fun getWeek(year: Int, month: Int, day: Int): String {
        val calendar = Calendar.getInstance()
        // Calendar months start at 0, hence month - 1. DAY_OF_WEEK runs from 1 for Sunday to 7, so
        // subtracting 1 indexes weeks from 0.
        calendar.set(year, month - 1, day)
        return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }
}
