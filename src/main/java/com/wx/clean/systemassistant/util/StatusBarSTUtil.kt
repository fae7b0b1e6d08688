/*
 * Makes room for the status bar above a view and switches the tint of the bar's icons.
 */
package com.wx.clean.systemassistant.util

import android.app.Activity
import android.view.View

object StatusBarSTUtil {
    /**
     * Adds the status bar's height above the view, so its content sits below the bar.
     */
    fun setPaddingSmart(activity: Activity, view: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
        // Only a fixed height grows. For example, 48px with a 72px bar becomes 120px, so the
        // content keeps its space. wrap_content and match_parent are negative and are skipped, and
        // each call adds the height again.
        if (view.layoutParams != null && view.layoutParams.height > 0) {
            view.layoutParams.height += height
        }
    }

    fun darkMode(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        // When dark is true, LIGHT_STATUS_BAR is set for dark icons. Otherwise only that flag is
        // cleared and the other flags are kept.
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
