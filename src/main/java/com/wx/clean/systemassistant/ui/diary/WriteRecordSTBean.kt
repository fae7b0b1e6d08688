package com.wx.clean.systemassistant.ui.diary

/**
 * One diary entry; time is year, month (from 1), day. Stored as JSON by DiarySTUtils.
 */
class WriteRecordSTBean(
    var id: Int = 0,
    var time: IntArray? = null,
    var title: String? = "",
    var content: String? = "",
    var weatherBean: WeatherSTBean? = null,
    var feelBean: FeelSTBean? = null,
    var imageBean: ImageSTBean? = null
)
