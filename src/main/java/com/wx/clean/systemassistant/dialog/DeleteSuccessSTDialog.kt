package com.wx.clean.systemassistant.dialog

import android.animation.AnimatorSet
import android.content.Context
import app.dialog.BaseDialog
import app.util.PermissionHelper
import com.wx.clean.systemassistant.R

typealias DeleteResultDialog = DeleteSuccessSTDialog

/**
 * Tells that the chosen files were deleted.
 */
class DeleteSuccessSTDialog(context: Context) : BaseDialog(context) {
    override fun getContentViewId(): Int {
        return R.layout.dialog_delete_success
    }

    override fun init() {
        PermissionHelper.onClick(findViewById(R.id.tv_sure)) {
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
