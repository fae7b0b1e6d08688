/*
 * Keeps one process-wide list of registered activities so that all of them can be finished
 * together.
 */
package com.wx.clean.systemassistant.util

import android.app.Activity

class ActivityUtil private constructor() {
    private val activities = ArrayList<Activity>()

    companion object {
        private val instance = ActivityUtil()

        fun getInstance(): ActivityUtil = instance
    }

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAllActivity() {
        // The loop walks a copy, so a removeActivity call made while an activity finishes cannot
        // change the list being iterated.
        ArrayList(activities).forEach { if (!it.isFinishing) it.finish() }
        activities.clear()
    }
}
