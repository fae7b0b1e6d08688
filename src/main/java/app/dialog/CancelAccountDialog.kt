/*
 * Shows an account-cancellation confirmation whose wording depends on the constructor type. init
 * fills in the texts and wires both buttons. A listener registered through setListener is told
 * when the confirm button is pressed.
 */
package app.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import com.wx.clean.systemassistant.R

class CancelAccountDialog(context: Context, private val type: Int) : BaseDialog(context) {
    private var listener: OnClickAgreeListener? = null

    override fun getContentViewId(): Int {
        return R.layout.dialog_cancel_account
    }

    override fun init() {
        // Only type 1 replaces the title and button text. Any other type keeps the layout's title
        // and button labels and changes only the content.
        if (type == 1) {
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            findViewById<TextView>(R.id.tv_sure).text = "确认"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息，</font>一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        // The listener is called before dismiss. With no listener set, the click just closes the
        // dialog.
        findViewById<View>(R.id.tv_sure).setOnClickListener {
            this.listener?.onClickAgree()
            dismiss()
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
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
