/*
 * Single-button notice built on BaseDialog. The confirm view only closes the dialog, the width is
 * 80% of the screen and no enter or exit animation runs.
 */
package com.wx.clean.systemassistant.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import app.dialog.BaseDialog
import com.wx.clean.systemassistant.R

/**
 * Tells that the chosen files were deleted.
 */
class DeleteSuccessSTDialog(context: Context) : BaseDialog(context) {
    override fun getContentViewId(): Int {
        return R.layout.dialog_delete_success
    }

    override fun init() {
        findViewById<View>(R.id.tv_sure).setOnClickListener {
            dismiss()
        }
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }
}
