/*
 * Shows a modal consent dialog that has to be answered before the app continues. Its message holds
 * two tappable titles that open agreement pages, and the user's choice is reported through
 * AgreementCallBack. Callers go through showAgreementDialog, which attaches the callback and owner
 * activity before show(). onCreate then sets the layout and window and calls initView, which wires
 * the links and buttons. Back presses are consumed and finish the owner activity instead of
 * closing the dialog.
 */
package com.wx.clean.systemassistant.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.wb.WebSTHelper
import com.wx.clean.systemassistant.util.MmkvSTUtil
import com.wx.clean.systemassistant.util.SpanSTUtils

class AgreementSTDialog : Dialog {

    /**
     * Assigned by setCallBack before show(); both button listeners in initView dereference it with
     * !!, so it must be non-null by the time a button is tapped.
     */
    private var mCallBack: AgreementCallBack? = null


    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)


    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "欢迎使用${context.getString(R.string.app_name)}"

        // A transparent highlight keeps the TextView from painting a colored box behind a link
        // span while it is pressed.
        findViewById<TextView>(R.id.tv_agreement).highlightColor = Color.TRANSPARENT

        // Each title gets a foreground color plus a ClickableSpan whose updateDrawState repaints
        // that same color with an underline, because the default ClickableSpan drawing would
        // switch to the paint's link color.
        SpanSTUtils.with(findViewById<TextView>(R.id.tv_agreement))
            .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
            .append("《隐私政策》").setForegroundColor(Color.parseColor("#48C9E6")).setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showPrivacy(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append("和").append("《用户服务协议》").setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true//下划线
                }
            })
            .append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。")
            .create()

        // Cancel only notifies the caller and leaves the dialog open; the splash screen's onDelay
        // closes it by finishing the activity.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mCallBack!!.onDelay()
        }

        // The callback runs before dismiss, while the dialog is still showing.
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            mCallBack!!.onAgree()
            this.dismiss()
        }
    }

    /**
     * Both handlers persist the same flag before opening a page, so the flag is set after either
     * page is viewed; the keys passed to showWeb match the names under which the splash screen
     * stores agreement addresses.
     */
    object Helper {
        fun showAgreement(context: Context) {
            MmkvSTUtil.set("agreementDialogIsClick", true)
            WebSTHelper.showWeb(context, "user_agreement", "用户协议", 1)
        }

        fun showPrivacy(context: Context) {
            MmkvSTUtil.set("agreementDialogIsClick", true)
            WebSTHelper.showWeb(context, "privacy_agreement", "隐私协议", 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_privacy_agreement_layout_st)
        // Together with onKeyDown, this leaves the two buttons as the only way to answer the
        // dialog.
        setCanceledOnTouchOutside(false)
        // The transparent window background lets the layout draw its own shape, and MATCH_PARENT
        // stretches the dialog to the full screen width.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        initView()
    }

    /**
     * Returns true for every key, so the default back handling never cancels the dialog; back
     * instead finishes the owner activity when one was set.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ownerActivity != null) {
                ownerActivity!!.finish()
            }
        }
        return true
    }

    companion object {
        /**
         * Does nothing for a null activity; otherwise the callback and owner are attached before
         * show(), so both are in place when onCreate and onKeyDown run.
         */
        fun showAgreementDialog(activity: Activity?, agreementSTCallBack: AgreementCallBack?) {
            val dialog = activity?.let { AgreementSTDialog(it) }
            if (dialog != null) {
                dialog.setCallBack(agreementSTCallBack)
                dialog.ownerActivity = activity!!
                dialog.show()
            }
        }
    }

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

}
