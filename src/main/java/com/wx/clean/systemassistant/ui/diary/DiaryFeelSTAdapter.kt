/*
 * Binds each FeelSTBean to one grid cell of fragment_diary_feel_item, putting its name into the
 * text view and its iconId into the image view.
 */
package com.wx.clean.systemassistant.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.clean.systemassistant.R

class DiaryFeelSTAdapter : BaseQuickAdapter<FeelSTBean, BaseViewHolder>(R.layout.fragment_diary_feel_item) {

    override fun convert(holder: BaseViewHolder, item: FeelSTBean) {
        holder.setText(R.id.tv_weather_content, item.name)
        holder.setImageResource(R.id.iv_weather_icon, item.iconId)
    }
}
