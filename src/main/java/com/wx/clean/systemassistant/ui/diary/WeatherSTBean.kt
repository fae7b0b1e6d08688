/*
 * Mutable holder pairing an icon resource id with a nullable name.
 */
package com.wx.clean.systemassistant.ui.diary

class WeatherSTBean(var iconId: Int = 0, var name: String? = "")
