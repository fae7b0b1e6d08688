/*
 * Tells the user that a required permission is missing, choosing the message from type. A caller
 * can react to the confirm button through an OnClickAgreeListener.
 */
package app.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.widget.TextView
import com.wx.clean.systemassistant.R

/**
 * type defaults to 0, which selects the storage-permission message, so callers may leave it out.
 */
class PermissionDialog(mContext: Context, val type: Int = 0) : BaseDialog(mContext) {
    private var listener: OnClickAgreeListener? = null
    override fun getContentViewId(): Int {
        return R.layout.dialog_permission
    }

    override fun init() {
        findViewById<View>(R.id.tv_sure).setOnClickListener {
            this.listener?.onClickAgree()
            dismiss()
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        val tvContent = findViewById<TextView>(R.id.tv_content)
        // Type 0 names storage and type 1 names the camera for the flashlight. Any other value
        // leaves the layout's own content text in place.
        when (type) {
            0 -> {
                tvContent.text = "当前应用缺少存储权限，功能无法正常使用。请授予所需权限。"
            }

            1 -> {
                tvContent.text = "当前应用缺少相机权限，无法正常使用手电筒。请授予所需权限。"
            }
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
