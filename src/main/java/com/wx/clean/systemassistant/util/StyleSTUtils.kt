package com.wx.clean.systemassistant.util

import android.content.Context
import androidx.core.content.ContextCompat
import com.wx.clean.systemassistant.R

object StyleSTUtils {

    /**
     * Colour of a chosen value's text (the hint before a choice is grey).
     */
    @JvmStatic
    fun getTextColor(context: Context): Int {
        return ContextCompat.getColor(context, R.color.text_main)
    }
}
