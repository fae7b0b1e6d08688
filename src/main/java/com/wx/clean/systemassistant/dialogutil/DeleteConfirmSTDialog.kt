package com.wx.clean.systemassistant.dialogutil

import android.app.Activity
import app.dialog.DeleteConfirmDialog

object DeleteConfirmSTDialog {
    /**
     * Asks to delete count files and runs block on confirm.
     */
    fun show(activity: Activity, count: Int, block: () -> Unit) {
        DeleteConfirmDialog(activity, count).apply {
            setListener(object : DeleteConfirmDialog.OnClickAgreeListener {
                override fun onClickAgree() {
                    block()
                }
            })
        }.show()
    }
}
