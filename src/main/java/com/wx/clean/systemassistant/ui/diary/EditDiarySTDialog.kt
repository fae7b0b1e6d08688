/*
 * Full-width dialog pinned to the bottom edge, with close, edit and delete icons. Edit and delete
 * each call the matching OnSelectClickListener method and then dismiss, so the listener runs while
 * the dialog is still showing. Close only dismisses. Touching outside the dialog or pressing back
 * also cancels it.
 */
package com.wx.clean.systemassistant.ui.diary

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import com.wx.clean.systemassistant.R

/**
 * 编辑删除日记弹窗
 */
class EditDiarySTDialog(mActivity: Activity) : Dialog(mActivity, R.style.MyDialogStyle) {

    private val activity: Activity = mActivity

    private var mOnSelectClickListener: OnSelectClickListener? = null

    private fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }

        findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
            mOnSelectClickListener?.onEdit()
            this.dismiss()
        }

        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            mOnSelectClickListener?.onDelete()
            this.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView runs, because the findViewById calls there look
        // up the views this layout inflates.
        setContentView(R.layout.dialog_diary_edit)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        // The window attributes are changed in place so that the dialog sits on the bottom edge,
        // fills the full width and is only as tall as its content.
        val lp: WindowManager.LayoutParams = window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT

        initView()
    }

    fun setOnSelectClickListener(onSelectClickListener: OnSelectClickListener?) {
        mOnSelectClickListener = onSelectClickListener
    }

    interface OnSelectClickListener {
        fun onEdit()
        fun onDelete()
    }

}
