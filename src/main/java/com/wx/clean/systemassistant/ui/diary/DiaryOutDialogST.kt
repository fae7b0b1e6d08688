/*
 * Confirmation dialog with two buttons. Cancel only closes it. The out button first calls the
 * registered OnSelectClickListence.out() and then closes, or just closes if no listener was set.
 * It gives BaseDialog a 0.8 width scale and no enter or exit animation.
 */
package com.wx.clean.systemassistant.ui.diary

import android.app.Activity
import android.widget.TextView
import app.dialog.BaseDialog
import com.wx.clean.systemassistant.R

class DiaryOutDialogST(mActivity: Activity): BaseDialog(mActivity) {

    var lisenter: OnSelectClickListence? = null
    private val activity: Activity = mActivity

    override fun getContentViewId(): Int {
        return R.layout.dialog_diary_out
    }

    override fun init() {

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            this.dismiss()
        }

        findViewById<TextView>(R.id.tv_out).setOnClickListener {
            lisenter?.out()
            this.dismiss()
        }

    }

    fun setOnSelectClickListence(lisenter: OnSelectClickListence) {
        this.lisenter = lisenter
    }

    interface OnSelectClickListence {
        fun out()
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
