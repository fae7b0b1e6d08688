/*
 * Shows a bottom-anchored, full-width screen whose image plays a frame animation: onCreate starts
 * the AnimationDrawable kept in drawable, and onDestroy stops it if it is still running.
 */
package com.wx.clean.systemassistant.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.wx.clean.systemassistant.R

class UsageSTDialogActivity: AppCompatActivity() {
    private var drawable: AnimationDrawable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_dialog)
        window.setGravity(Gravity.BOTTOM)

        // The attributes are edited and then assigned back, so the window applies full width and
        // content height.
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams

        val img_usage_anim: ImageView = this.findViewById(R.id.iv_usage_anim)
        // The cast throws ClassCastException unless iv_usage_anim holds an AnimationDrawable.
        this.drawable = img_usage_anim.drawable as AnimationDrawable
        drawable?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        drawable?.let {
            if (it.isRunning){
                it.stop()
            }
        }
    }
}
