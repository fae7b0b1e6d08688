/*
 * Binds each audio file to a list row: its name, a readable size, and a check icon shown while the
 * item is selected.
 */
package com.wx.clean.systemassistant.adapter

import android.content.Context
import android.text.format.Formatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.fileutils.AudioSTBean

class AudioSTAdapter(private val mContext: Context) :
    BaseQuickAdapter<AudioSTBean, BaseViewHolder>(R.layout.item_audio_st) {
    override fun convert(holder: BaseViewHolder, item: AudioSTBean) {
        // Formatter turns the byte count into a short localized size string for the row.
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_size, Formatter.formatFileSize(mContext, item.size))
            .setVisible(R.id.iv_check, item.isSelected)
    }
}
