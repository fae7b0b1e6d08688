/*
 * Event that carries a battery level as an integer percent.
 */
package com.wx.clean.systemassistant.bean

data class BatterySTChangeEvent(val percent: Int)
