/*
 * Binds each video or photo file to a grid cell: Glide loads a center-cropped thumbnail from the
 * file, and a check icon shows while the item is checked.
 */
package com.wx.clean.systemassistant.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.fileutils.VideoSTPhoto
import java.io.File

class VideoPhotoSTAdapter(private val mContext: Context) :
    BaseQuickAdapter<VideoSTPhoto, BaseViewHolder>(R.layout.item_video_photo_st) {
    override fun convert(holder: BaseViewHolder, item: VideoSTPhoto) {
        // Glide is passed a File, so it reads the local path directly; this covers both images and
        // video frames.
        Glide.with(mContext).load(File(item.path)).centerCrop().into(holder.getView<ImageView>(R.id.iv_photo))
        holder.setVisible(R.id.iv_check, item.isChecked)
    }
}
