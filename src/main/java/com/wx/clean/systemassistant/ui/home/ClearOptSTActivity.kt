/*
 * Runs the one-click clean screen. initView sets up the status bar, a back action and a 0-to-100%
 * counter that animates over 3 s. A main-thread handler posts the finishing step on each resume
 * and removes it on pause, so the step fires only after 3 s in the foreground.
 */
package com.wx.clean.systemassistant.ui.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.RelativeLayout
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.util.MmkvSTUtil
import com.wx.clean.systemassistant.util.RxSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil
import com.wx.clean.systemassistant.view.NumberAnimSTTextView
import org.jetbrains.anko.startActivity
import kotlin.random.Random

/**
 * One-click clean: after 3 s raises the stored score by 15..20 (at most 100) and stores the time,
 * which home shows for the next 10 minutes. Leaving before then changes nothing; coming back
 * starts the 3 s again.
 */
class ClearOptSTActivity : BaseSTActivity() {
    private val handler = Handler(Looper.getMainLooper())
    private val done = Runnable {
        // Adds a random 15 to 20 to the stored score, capped at 100: nextInt(6) gives 0 to 5. For
        // example, a score of 90 plus 17 is stored as 100.
        MmkvSTUtil.set("clear_opt_score", minOf(100, MmkvSTUtil.getInt("clear_opt_score") + Random.nextInt(6) + 15))
        MmkvSTUtil.set("clear_opt_time", System.currentTimeMillis())
        // from_statu 1 picks the finish screen's message; finish removes this screen from the back
        // stack.
        startActivity<FinishSTActivity>("from_statu" to 1)
        finish()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_clear_opt
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSTUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarSTUtil.darkMode(this, false)
        RxSTUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        findViewById<NumberAnimSTTextView>(R.id.tv_progress).apply {
            setDuration(3000)
            setNumberString("0", "100")
            setPostfixString("%")
        }
    }

    override fun onResume() {
        super.onResume()
        handler.postDelayed(done, 3000)
    }

    override fun onPause() {
        super.onPause()
        // Removing the pending runnable means nothing is stored or opened after the screen leaves
        // the foreground.
        handler.removeCallbacks(done)
    }

    override fun initData() {}
}
