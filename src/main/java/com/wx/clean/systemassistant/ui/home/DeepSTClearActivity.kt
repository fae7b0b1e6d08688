/*
 * Hub screen for deep cleaning. One helper wires each tappable area to a block. The blocks open
 * the video and photo list with file_type 1, the audio list, or the finish screen with from_statu
 * 5, which also closes this screen.
 */
package com.wx.clean.systemassistant.ui.home

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.util.RxSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil
import org.jetbrains.anko.startActivity

/**
 * Deep clean: videos and photos together (file_type 1) and audio files; done ends on the finish
 * screen.
 */
class DeepSTClearActivity : BaseSTActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_deep_clear
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSTUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        // Passes true here, where the other tool screens pass false.
        StatusBarSTUtil.darkMode(this, true)
        onClick(R.id.rl_waste) { onBackPressed() }
        onClick(R.id.ll_video_photo) { startActivity<VideoPhotoSTActivity>("file_type" to 1) }
        onClick(R.id.ll_audio) { startActivity<AudioFileSTActivity>() }
        onClick(R.id.tv_done) {
            startActivity<FinishSTActivity>("from_statu" to 5)
            finish()
        }
    }

    /**
     * Wraps RxSTUtils.doubleClick so each target can take a Kotlin lambda instead of an OnEvent
     * object.
     */
    private fun onClick(id: Int, block: () -> Unit) {
        RxSTUtils.doubleClick(findViewById<View>(id), object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                block()
            }
        })
    }

    override fun initData() {}
}
