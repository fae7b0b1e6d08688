/*
 * Plays a battery-optimisation screen whose percentage animates from 0 to 100% over four seconds,
 * then opens FinishSTActivity with from_statu 4 and closes. A four-tick, one-second timer decides
 * when it ends, not the animation. The timer's disposable is cancelled in onPause and a new timer
 * is started in onResume, so returning restarts the full four seconds. The back arrow, tv_stop and
 * the system back all go through onBackPressed, which disposes the timer and leaves unless
 * isStartLoadGG is true.
 */
package com.wx.clean.systemassistant.ui.home

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

import org.jetbrains.anko.startActivity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.util.RxSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil
import com.wx.clean.systemassistant.view.NumberAnimSTTextView

import java.util.concurrent.TimeUnit

class BatterySTOptSTActivity : BaseSTActivity() {
    /**
     * While true, back is ignored; the code shown here only ever sets it to false.
     */
    private var isStartLoadGG = false
    override fun setLayoutId(): Int {
        return R.layout.activity_battery_opt
    }

    private var mdDisposable: Disposable? = null

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSTUtil.setPaddingSmart(this, findViewById(R.id.rl_waste))
        StatusBarSTUtil.darkMode(this, false)
        RxSTUtils.doubleClick(
            findViewById(R.id.rl_waste),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    onBackPressed()
                }
            })
        RxSTUtils.doubleClick(
            findViewById(R.id.tv_stop),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    onBackPressed()
                }
            })
        // 4000 ms matches the timer below, which completes about four seconds after it starts.
        findViewById<NumberAnimSTTextView>(R.id.tv_battery).setDuration(4000)
        findViewById<NumberAnimSTTextView>(R.id.tv_battery).setNumberString("0", "100")
        findViewById<NumberAnimSTTextView>(R.id.tv_battery).setPostfixString("%")
        startTest()
    }

    private fun startTest() {
        // Emits values 0 to 3 at 1 s, 2 s, 3 s and 4 s after subscribing, then completes right
        // after the last tick.
        mdDisposable = Flowable.intervalRange(
            0,
            4,
            1,
            1,
            TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { _ -> }
            .doOnComplete(object : Action {
                override fun run() {
                    findViewById<TextView>(R.id.tv_stop).visibility =
                        View.GONE
                    //停止加载
                    toFinish()
                }
            }).subscribe()
    }

    private fun toFinish() {
        // Passes from_statu = 4 as an intent extra.
        startActivity<FinishSTActivity>("from_statu" to 4)
        isStartLoadGG = false
        mdDisposable?.dispose()
        finish()
    }

    override fun initData() {}

    override fun onBackPressed() {
        // Disposing first stops a running timer from opening the finish screen after the user has
        // backed out.
        if (!isStartLoadGG) {
            mdDisposable?.dispose()
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing cancels the timer, so the finish screen is not opened while away; onResume
        // starts it again.
        mdDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // On the first resume, the timer started in initView is still live, so this does not start
        // a second one; only a timer cancelled by onPause is replaced.
        if (mdDisposable?.isDisposed == true) startTest()
    }

}
