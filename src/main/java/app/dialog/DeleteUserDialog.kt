/*
 * Builds a two-button confirmation from a shared layout by overwriting its title, body and confirm
 * texts; confirm notifies the listener and then closes, and cancel only closes.
 */
package app.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.widget.TextView
import com.wx.clean.systemassistant.R

/**
 * Confirms revoking the user agreement; it shares the account-removal dialog's layout.
 */
class DeleteUserDialog(context: Context) : BaseDialog(context) {
    /**
     * When no listener is set, confirm just closes the dialog.
     */
    private var listener: OnClickSureListener? = null

    override fun getContentViewId(): Int {
        return R.layout.dialog_cancel_account
    }

    override fun init() {
        findViewById<TextView>(R.id.tv_title).text = "撤销用户协议"
        findViewById<TextView>(R.id.tv_content).text = "撤销后将清除您对用户协议和隐私政策的同意并退出应用，下次启动需重新同意"
        findViewById<TextView>(R.id.tv_sure).text = "确认撤销"
        // The listener runs before dismiss, so it is called while the dialog is still showing.
        findViewById<View>(R.id.tv_sure).setOnClickListener {
            this.listener?.onClickSure()
            dismiss()
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    fun setListener(listener: OnClickSureListener) {
        this.listener = listener
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    /**
     * Returning null makes BaseDialog skip the animation step.
     */
    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    interface OnClickSureListener {
        fun onClickSure()
    }
}
