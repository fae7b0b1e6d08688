/*
 * Presents a dialog whose four-column grid lists twelve weather entries, each an icon resource id
 * and a label. A tap passes the entry to an optional listener before the dialog closes. It follows
 * the same flow as the feeling dialog: init fills the shared fragment_diary_item layout, sets its
 * title and wires the close icon. It then binds weatherList through a DiaryWeatherSTAdapter whose
 * item clicks map back to the list.
 */
package com.wx.clean.systemassistant.ui.diary

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.wx.clean.systemassistant.R
import app.dialog.BaseDialog

class AddWeatherDialogST(val activity: Activity) : BaseDialog(activity) {

    var adapter: DiaryWeatherSTAdapter? = null
    /**
     * Grid position n maps to weatherList[n] on tap, so reordering here changes both what is shown
     * and which bean select receives.
     */
    private val weatherList = arrayListOf(
        WeatherSTBean(2131492950,"晴天"),
        WeatherSTBean(2131492954,"多云"),
        WeatherSTBean(2131492955,"阴天"),
        WeatherSTBean(2131492956,"小雨"),
        WeatherSTBean(2131492957,"中雨"),
        WeatherSTBean(2131492958,"大雨"),
        WeatherSTBean(2131492959,"闪电"),
        WeatherSTBean(2131492960,"大风"),
        WeatherSTBean(2131492961,"雪"),
        WeatherSTBean(2131492951,"雾"),
        WeatherSTBean(2131492952,"沙尘暴"),
        WeatherSTBean(2131492953,"未知"),
    )

    interface OnSelectClickListence {
        fun select(bean: WeatherSTBean)
    }

    var lisenter: OnSelectClickListence? = null

    fun setOnSelectClickListence(lisenter: OnSelectClickListence) {
        this.lisenter = lisenter
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_diary_item
    }

    override fun init() {
        findViewById<TextView>(R.id.tv_weather).text = "添加天气"
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                this@AddWeatherDialogST.dismiss()
            }
        })

        // Four columns over twelve entries give three full rows.
        findViewById<RecyclerView>(R.id.rcv_weather).layoutManager =
            GridLayoutManager(this.context, 4, RecyclerView.VERTICAL, false)
        adapter = DiaryWeatherSTAdapter()
        findViewById<RecyclerView>(R.id.rcv_weather).adapter = adapter
        adapter?.setNewInstance(weatherList)
        adapter?.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (lisenter != null){
                    lisenter?.select(weatherList[position])
                }
                // Closes after every tap, whether or not a listener was set.
                dismiss()
            }
        })
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }
}
