/*
 * Fills each item_diary_weather row with the name and the icon resource of one WeatherSTBean, one
 * row for each weather option in the list.
 */
package com.wx.clean.systemassistant.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.clean.systemassistant.R

class DiaryWeatherSTAdapter : BaseQuickAdapter<WeatherSTBean, BaseViewHolder>(R.layout.item_diary_weather) {

    override fun convert(holder: BaseViewHolder, item: WeatherSTBean) {
        holder.setText(R.id.tv_name, item.name)
        holder.setImageResource(R.id.iv_weather, item.iconId)
    }
}
