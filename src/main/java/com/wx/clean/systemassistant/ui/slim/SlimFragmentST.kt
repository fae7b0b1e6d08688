/*
 * Shows internal storage usage and offers entry points to cleanup screens. initView reads the data
 * directory's total and free space through the two StatFs-based properties. It turns them into one
 * free-space percentage for the text, the bar and the circular progress. It then wires three rows
 * to open cleanup screens after permission requests. initData does nothing.
 */
package com.wx.clean.systemassistant.ui.slim

import android.os.Environment
import android.os.StatFs
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.base.BaseSTFragment
import com.wx.clean.systemassistant.ui.home.VideoPhotoSTActivity
import com.wx.clean.systemassistant.ui.home.WeSTChatClearActivity
import com.wx.clean.systemassistant.util.RxSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil
import com.wx.clean.systemassistant.view.CircleSTProgress
import lib.clean.core.shared.permission.PermissionHelper
import org.jetbrains.anko.support.v4.startActivity

class SlimFragmentST : BaseSTFragment() {

    override fun setLayoutResId(): Int {
        return R.layout.fragment_slim
    }

    override fun initData() {

    }

    //Returns the size of the total amount of internal storage space
    val totalInternalMemorySize: Long
        get() {
            // Each read builds a new StatFs, so every access queries the file system afresh;
            // initView reads availableInternalMemorySize twice.
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            // 获取每个block的数据量大小
            val blockSize = stat.blockSize.toLong()
            // 获取 总block数量

            return stat.blockCount * blockSize
        }

    //Returns the size of the available memory
    val availableInternalMemorySize: Long
        get() {
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            // blockSize is widened to Long before multiplying, so 30,000,000 blocks of 4096 bytes
            // give 122,880,000,000 without Int overflow.
            val blockSize = stat.blockSize.toLong()
            // 获取可用的空闲块数 .availableBlocks
            return stat.availableBlocks * blockSize
        }

    override fun initView() {

        StatusBarSTUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.ll_home_top))

        // Bytes are divided by 1024 cubed as a Float, so 64,000,000,000 bytes gives about 59.6 GB.
        val totalGb = totalInternalMemorySize * 1f / (1024 * 1024 * 1024)
        val availableGb = availableInternalMemorySize * 1f / (1024 * 1024 * 1024)
        // The ratio is scaled to the range 0 to 100 and truncated, so 20 GB free of 64 GB gives
        // 31.
        val freePercent =
            (availableInternalMemorySize * 1f / totalInternalMemorySize * 1f * 100).toInt()
        // The same free percentage drives the text, the linear bar and the circular progress.
        requireView().findViewById<TextView>(R.id.tv_used_space).text = freePercent.toString()
        requireView().findViewById<ProgressBar>(R.id.progressbar).progress = freePercent


        requireView().findViewById<CircleSTProgress>(R.id.cp_slim).max = 100
        requireView().findViewById<CircleSTProgress>(R.id.cp_slim).progress = freePercent
        // DecimalFormat "#.0" keeps one decimal and drops a zero integer part, so 0.5 becomes
        // ".5".
        requireView().findViewById<TextView>(R.id.tv_av_tot_memory).text =
            "手机空间还剩" + java.text.DecimalFormat("#.0")
                .format(availableGb) + "GB" + "(" + java.text.DecimalFormat("#.0").format(totalGb) + "GB)"

        // The handler is registered through RxSTUtils.doubleClick. On click it runs
        // PermissionHelper.request for PERMISSIONS, then requestAllPermissions, and only inside
        // that callback starts VideoPhotoSTActivity with file_type 2.
        requireView().findViewById<LinearLayout>(R.id.ll_tpql).let {
            RxSTUtils.doubleClick(it,object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    PermissionHelper.request(this@SlimFragmentST.requireActivity(), *PermissionHelper.PERMISSIONS){
                        PermissionHelper.requestAllPermissions(this@SlimFragmentST.requireActivity()) {
                            this@SlimFragmentST.startActivity<VideoPhotoSTActivity>("file_type" to 2)
                        }
                    }
                }

            })
        }

        // Same chain as the previous row, but it passes file_type 3.
        requireView().findViewById<LinearLayout>(R.id.ll_dspql).let {
            RxSTUtils.doubleClick(it,object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    PermissionHelper.request(this@SlimFragmentST.requireActivity(), *PermissionHelper.PERMISSIONS){
                        PermissionHelper.requestAllPermissions(this@SlimFragmentST.requireActivity()) {
                            this@SlimFragmentST.startActivity<VideoPhotoSTActivity>("file_type" to 3)
                        }
                    }
                }

            })
        }

        // This row skips PermissionHelper.request and goes straight to requestAllPermissions
        // before opening WeSTChatClearActivity with no extras.
        requireView().findViewById<LinearLayout>(R.id.ll_wxzq).let {
            RxSTUtils.doubleClick(it,object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    PermissionHelper.requestAllPermissions(this@SlimFragmentST.requireActivity()){
                        this@SlimFragmentST.startActivity<WeSTChatClearActivity>()
                    }
                }
            })
        }

    }
}
