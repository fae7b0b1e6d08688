/*
 * Mood choice holding a drawable resource id and a display name, which default to 0 and "".
 */
package com.wx.clean.systemassistant.ui.diary

class FeelSTBean (
    var iconId: Int = 0,
    var name: String? = ""
)
