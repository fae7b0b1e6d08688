/*
 * Shows each ImageSTBean's drawable resource in the cover view of its own item_diary_image row.
 */
package com.wx.clean.systemassistant.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.clean.systemassistant.R

class DiarySTAdapter : BaseQuickAdapter<ImageSTBean, BaseViewHolder>(R.layout.item_diary_image) {

    override fun convert(holder: BaseViewHolder, item: ImageSTBean) {
        holder.setImageResource(R.id.iv_cover, item.iconId)
    }
}
