/*
 * Binds each stored diary entry to one item_diary_list row: the day number, the month with its
 * weekday, a shortened title, and the weather, mood and cover images. When the weather, feel or
 * image bean is missing, fixed default icons and labels are shown instead, so those views are
 * never left empty.
 */
package com.wx.clean.systemassistant.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.util.DateSTUtils

class DiaryListSTAdapter : BaseQuickAdapter<WriteRecordSTBean, BaseViewHolder>(R.layout.item_diary_list) {

    override fun convert(holder: BaseViewHolder, item: WriteRecordSTBean) {
        // Both time and title must be non-null here, because the !! throws for an entry that lacks
        // either one.
        val date: IntArray = item.time!!
        holder.setText(R.id.tv_day, date[2].toString())
        holder.setText(R.id.tv_ym, "/" + date[1] + "月 " + DateSTUtils.getWeek(date[0], date[1], date[2]))
        // A title longer than 12 characters is cut to its first 12 characters plus "...", so a
        // 15-character title shows 12 characters and then the ellipsis.
        if (item.title!!.length > 12) {
            holder.setText(R.id.tv_title, item.title!!.substring(0, 12) + "...")
        } else {
            holder.setText(R.id.tv_title, item.title)
        }
        val weatherBean: WeatherSTBean? = item.weatherBean
        if (weatherBean != null) {
            holder.setImageResource(R.id.iv_weather, weatherBean.iconId)
            holder.setText(R.id.tv_weather, weatherBean.name)
        } else {
            holder.setImageResource(R.id.iv_weather, R.mipmap.ic_weather_n)
            holder.setText(R.id.tv_weather, "晴天")
        }
        val feelBean: FeelSTBean? = item.feelBean
        if (feelBean != null) {
            holder.setImageResource(R.id.iv_feel, feelBean.iconId)
            holder.setText(R.id.tv_feel, feelBean.name)
        } else {
            holder.setImageResource(R.id.iv_feel, R.mipmap.ic_diary_feel_1_s)
            holder.setText(R.id.tv_feel, "幸福")
        }
        val imageBean: ImageSTBean? = item.imageBean
        if (imageBean != null) {
            holder.setImageResource(R.id.iv_cover, imageBean.iconId)
        } else {
            holder.setImageResource(R.id.iv_cover, R.mipmap.ic_diary_img_1)
        }
    }
}
