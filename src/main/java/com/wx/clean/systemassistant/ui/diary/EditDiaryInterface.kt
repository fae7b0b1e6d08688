package com.wx.clean.systemassistant.ui.diary

/**
 * Callback that receives the edited diary text.
 */
interface EditDiaryInterface {

    fun edit(content: String)

}
