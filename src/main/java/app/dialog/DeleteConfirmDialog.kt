/*
 * Asks the user to confirm deleting the files they checked, showing the count passed to the
 * constructor. A listener set with setListener hears the confirm click.
 */
package app.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.widget.TextView
import com.wx.clean.systemassistant.R

class DeleteConfirmDialog(mContext: Context, private var fileCount: Int) : BaseDialog(mContext) {
    private var listener: OnClickAgreeListener? = null
    override fun getContentViewId(): Int {
        return R.layout.dialog_delete_confirm
    }

    override fun init() {
        // Confirm notifies the listener, if one is set, and then closes the dialog. Cancel only
        // closes it, so the caller is never notified.
        findViewById<View>(R.id.tv_sure).setOnClickListener {
            this.listener?.onClickAgree()
            dismiss()
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        val tvContent = findViewById<TextView>(R.id.tv_content)
        // For example, a fileCount of 3 gives a message saying that 3 files are checked.
        tvContent.text = "您勾选了${fileCount}个文件，是否确认删除？"
    }

    fun getListener(): OnClickAgreeListener? {
        return listener
    }

    fun setListener(listener: OnClickAgreeListener) {
        this.listener = listener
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

    interface OnClickAgreeListener {
        fun onClickAgree()
    }
}
