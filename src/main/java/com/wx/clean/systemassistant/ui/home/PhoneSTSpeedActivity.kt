/*
 * Runs a four-second speed-up screen. initView picks a random percentage, starts a counter
 * animating from 0 to 100 over four seconds, and starts a one-second interval. When the interval
 * completes on the main thread, the percentage is subtracted from the rate held by ACST, the time
 * is saved under speed_time, and FinishSTActivity opens before this screen closes. Back
 * navigation, onPause and onResume share the interval's Disposable to cancel or restart the run.
 */
package com.wx.clean.systemassistant.ui.home

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.config.ACST
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.util.MmkvSTUtil
import com.wx.clean.systemassistant.util.RxSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil
import com.wx.clean.systemassistant.view.NumberAnimSTTextView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import org.jetbrains.anko.startActivity
import kotlin.random.Random
import java.util.concurrent.TimeUnit

class PhoneSTSpeedActivity : BaseSTActivity() {
    var mdDisposable: Disposable? = null
    private var speedup = 0
    /**
     * Back presses are ignored while this flag is true; the code shown here only ever sets it to
     * false.
     */
    var isStartLoadGG = false

    override fun setLayoutId(): Int {
        return R.layout.activity_phone_speed
    }

    override fun initData() {

    }

    private fun startTest() {
        // Ticks once a second for four seconds, then applies the speed-up and finishes
        mdDisposable = Flowable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { }
            .doOnComplete(Action {
                findViewById<TextView>(R.id.tv_stop).visibility = View.GONE
                ACST.getInstance().setUsageRate(
                        ACST.getInstance().getUsageRate() - speedup
                )
                MmkvSTUtil.set("speed_time", System.currentTimeMillis())
                toFinish()
            }).subscribe()
    }

    private fun toFinish() {
        // Passes 3 under from_statu; the new rate and speed_time are already stored when this
        // runs.
        startActivity<FinishSTActivity>("from_statu" to 3)
        isStartLoadGG = false
        mdDisposable?.dispose()
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSTUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarSTUtil.darkMode(this, false)

        // Both back controls go through onBackPressed, so they follow the same isStartLoadGG guard
        // and cancellation.
        RxSTUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        RxSTUtils.doubleClick(findViewById<TextView>(R.id.tv_stop), object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        // nextInt(9) returns 0 to 8, so speedup is 3 to 11. For example, a rate of 60 with speedup
        // 5 is stored as 55 when the run completes.
        speedup = Random.nextInt(9) + 3

        // Four seconds matches the four one-second ticks, so the counter shows 100% about when the
        // run completes.
        findViewById<NumberAnimSTTextView>(R.id.tv_speedup).setDuration(1000 * 4.toLong())
        findViewById<NumberAnimSTTextView>(R.id.tv_speedup).setNumberString("0",  "100")
        findViewById<NumberAnimSTTextView>(R.id.tv_speedup).setPostfixString("%")
        startTest()
    }

    override fun onBackPressed() {
        if (!isStartLoadGG) {
            mdDisposable?.dispose()
            super.onBackPressed()
        }
    }

    /**
     * Leaving the screen before the fourth tick cancels the run, skipping the rate change and the
     * finish screen; onResume starts it again.
     */
    override fun onPause() {
        super.onPause()
        mdDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Restarts only a run that was disposed, so the first resume does not start a second run
        // alongside the one from initView. A restart runs four fresh ticks with the same speedup.
        if (mdDisposable?.isDisposed == true) startTest()
    }
}
