/*
 * Exposes the battery level as a percentage through a LiveData that listens for battery broadcasts
 * only while it has active observers.
 */
package com.wx.clean.systemassistant.vm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.wx.clean.systemassistant.app.MySTApplication
import com.wx.clean.systemassistant.bean.BatterySTChangeEvent
import com.wx.clean.systemassistant.vm.base.BaseSTViewModel

class BatterySTViewModel : BaseSTViewModel() {

    /**
     * Listens to the battery broadcast while observed; the sticky one gives the level at once.
     */
    private val event = object : MutableLiveData<BatterySTChangeEvent>() {
        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The level is scaled by the scale extra using integer division: level 37 of scale
                // 50 gives 74, and a missing level gives 0.
                value = BatterySTChangeEvent(
                    intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 /
                            intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                )
            }
        }

        override fun onActive() {
            // Battery broadcasts are sticky, so registerReceiver returns the latest one. Passing
            // it to onReceive at once sets a value before the next change arrives.
            MySTApplication.CONTEXT.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                ?.let { receiver.onReceive(MySTApplication.CONTEXT, it) }
        }

        override fun onInactive() {
            MySTApplication.CONTEXT.unregisterReceiver(receiver)
        }
    }

    fun batteryChangeEvent(): LiveData<BatterySTChangeEvent> = event
}
