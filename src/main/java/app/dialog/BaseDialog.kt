/*
 * Base for the app's fixed-layout dialogs. onCreate drops the title, sets the subclass layout and
 * makes the window background transparent. It then sets the width to a fraction of the screen and
 * finally calls init. The enter animation starts on each onStart, and the exit animation starts
 * just before dismissal.
 */
package app.dialog

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getContentViewId(): Int

    abstract fun init()

    abstract fun setWidthScale(): Float

    abstract fun setEnterAnim(): AnimatorSet?

    abstract fun setExitAnim(): AnimatorSet?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // For example, a 1080 px wide screen with scale 0.8 gives 864 px; the height follows the
        // content.
        val width = (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        // init runs after setContentView, so subclasses can use findViewById there.
        init()
    }

    override fun onStart() {
        super.onStart()
        setEnterAnim()?.start()
    }

    override fun dismiss() {
        // The exit animation is only started, not awaited, so super.dismiss closes the window at
        // once.
        setExitAnim()?.start()
        super.dismiss()
    }
}
