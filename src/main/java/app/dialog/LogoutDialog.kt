/*
 * Shows a logout confirmation from the dialog_logout layout at a 0.8 width scale, returning null
 * for both the enter and exit animator sets.
 */
package app.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import com.wx.clean.systemassistant.R

class LogoutDialog(mContext: Context) : BaseDialog(mContext) {
    private var listener: OnClickAgreeListener? = null
    override fun getContentViewId(): Int {
        return R.layout.dialog_logout
    }

    override fun init() {
        // Only the sure button is wired here. It calls the listener registered through
        // setListener, if there is one, and then dismisses the dialog.
        findViewById<View>(R.id.tv_sure).setOnClickListener {
            this.listener?.onClickAgree()
            dismiss()
        }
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
