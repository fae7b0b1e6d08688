/*
 * Cover image choice holding only a drawable resource id, which defaults to 0.
 */
package com.wx.clean.systemassistant.ui.diary

class ImageSTBean(
    var iconId: Int = 0
)
