package com.wx.clean.systemassistant.ui.diary

/**
 * Callback told that an entry was saved ("add") or deleted ("delete").
 */
interface EditDiaryInterface {

    fun edit(status: String)

}
