/*
 * Shows the shared rubbish size. After 3 s in the foreground it zeroes that size and opens the
 * finish screen with from_statu 2. The step is posted in onResume and removed in onPause, so
 * leaving cancels it and returning restarts the full wait.
 */
package com.wx.clean.systemassistant.ui.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.RelativeLayout
import android.widget.TextView
import app.config.CleanDataManager
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.util.RxSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil
import org.jetbrains.anko.startActivity

/**
 * Shows the rubbish size from home, cleans it in 3 s (leaving 0) and ends on the finish screen.
 */
class ClearRubbishSTActivity : BaseSTActivity() {
    private val handler = Handler(Looper.getMainLooper())
    private val done = Runnable {
        // Zeroing the shared field means later reads get 0.0 until something sets the size again.
        CleanDataManager.getInstance().rubbishSize = 0.0
        startActivity<FinishSTActivity>("from_statu" to 2)
        finish()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_clear_rubbish
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSTUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarSTUtil.darkMode(this, false)
        RxSTUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        // Double.toString gives text such as 12.5MB, or 0.0MB after cleaning.
        findViewById<TextView>(R.id.tv_rubbish_size).text = CleanDataManager.getInstance().rubbishSize.toString() + "MB"
    }

    override fun onResume() {
        super.onResume()
        handler.postDelayed(done, 3000)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(done)
    }

    override fun initData() {}
}
