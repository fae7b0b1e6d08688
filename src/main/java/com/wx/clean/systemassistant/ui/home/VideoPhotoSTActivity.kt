/*
 * Scans the device for videos, photos or both, shows them in a four-column grid, and deletes the
 * items the user checks. The file_type extra sets the title and decides what startScan collects
 * into scanResult on the io scheduler. When the scan completes, the main thread swaps the scanning
 * view for the content and calls loadData to build the adapter. Clicks toggle items up to a limit
 * of nine, refreshCount keeps the label and clear button in step with the checked items, and the
 * clear button asks for confirmation before deleteVideoPhoto runs.
 */
package com.wx.clean.systemassistant.ui.home

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.adapter.VideoPhotoSTAdapter
import com.wx.clean.systemassistant.dialog.DeleteSuccessSTDialog
import com.wx.clean.systemassistant.dialogutil.DeleteConfirmSTDialog
import com.wx.clean.systemassistant.fileutils.FileSTManager
import com.wx.clean.systemassistant.fileutils.VideoSTPhoto
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.util.RxSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil
import com.wx.clean.systemassistant.util.ToastSTUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class VideoPhotoSTActivity : BaseSTActivity() {
    private var mAdapter: VideoPhotoSTAdapter? = null
    var mdDisposable: Disposable? = null
    /**
     * The background scan fills this list before any adapter exists; loadData then hands it to the
     * adapter.
     */
    var scanResult: MutableList<VideoSTPhoto> = ArrayList()
    var fileType: Int? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_video_photo
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSTUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarSTUtil.darkMode(this, true)

        // A missing extra defaults to 1. A value outside 1 to 3 keeps the layout's own title, and
        // the scan then collects nothing, leaving the empty view.
        fileType = intent?.getIntExtra("file_type", 1)
        when (fileType) {
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = "视频、图片专清"
            }

            2 -> {
                findViewById<TextView>(R.id.tv_title).text = "图片专清"
            }

            3 -> {
                findViewById<TextView>(R.id.tv_title).text = "短视频专清"
            }
        }

        RxSTUtils.doubleClick(
            findViewById<RelativeLayout>(R.id.rl_waste),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    onBackPressed()
                }
            })

        RxSTUtils.doubleClick(
            findViewById<TextView>(R.id.tv_clear),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    // The selection is taken when the button is tapped. The dialog receives its
                    // size, or 0 if the scan has not finished and there is no adapter yet.
                    val selected = mAdapter?.data?.filter { it.isChecked }
                    DeleteConfirmSTDialog.show(this@VideoPhotoSTActivity,
                        selected?.size ?: 0) {
                        deleteVideoPhoto(selected)
                    }
                }
            })

        startScan()
    }

    /**
     * Deletes each file through FileSTManager. Only entries whose deletion returned true are
     * removed from the adapter data, so failed files stay listed and checked. The success dialog
     * appears after the loop in every case, and a null or empty list returns before anything
     * happens.
     */
    fun deleteVideoPhoto(list: List<VideoSTPhoto>?) {
        if (list.isNullOrEmpty()) return
        for (photo in list) {
            if (FileSTManager.getInstance(this).deleteFile(photo)) {
                mAdapter?.data?.remove(photo)
            }
        }
        // A full refresh is used because several positions may have gone. refreshCount then counts
        // the checked items that remain.
        mAdapter?.notifyDataSetChanged()
        refreshCount()

        DeleteSuccessSTDialog(this@VideoPhotoSTActivity).show()
    }

    private fun loadData() {
        mAdapter = VideoPhotoSTAdapter(this@VideoPhotoSTActivity)
        val gridLayoutManager = GridLayoutManager(this, 4)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = gridLayoutManager

        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        // The empty view appears when the scan found no files of the chosen type.
        mAdapter!!.setEmptyView(R.layout.empty_view)
        mAdapter!!.setNewInstance(scanResult)

        mAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val photo = adapter.data[position] as VideoSTPhoto
                // At most 9 files may be selected at once
                if ((mAdapter?.data?.filter { it.isChecked }?.size ?: 0) < 9 || photo.isChecked) {
                    // Unchecking is always allowed. Checking with 8 already selected makes 9, and
                    // the next attempt to check shows the toast instead.
                    photo.isChecked = !photo.isChecked
                    adapter.notifyItemChanged(position)
                    refreshCount()
                } else {
                    ToastSTUtils.showShort("一次最多删除9个文件")
                }
            }
        })

        // Sets the label and clear button from the freshly loaded items before any click.
        refreshCount()
    }

    private fun refreshCount() {
        val count = (mAdapter?.data?.filter { it.isChecked }?.size
            ?: 0)
        // The clear button is enabled and white only while at least one item is checked. For
        // example, 3 checked items show a count of 3 and enable deletion, while 0 disables it and
        // uses the muted colour.
        if (count > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${count}张"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
            findViewById<TextView>(R.id.tv_clear).setTextColor(resources.getColor(R.color.white))
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择0张"
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
            findViewById<TextView>(R.id.tv_clear).setTextColor(resources.getColor(R.color.wanx_style_bg1))
        }
    }

    private fun startScan() {
        mdDisposable = Flowable.create(object :
            FlowableOnSubscribe<Int> {
            override fun subscribe(emitter: FlowableEmitter<Int>) {
                // Runs on the io scheduler and only fills scanResult; the adapter reads it on the main
                // thread after completion. For type 1, videos are listed before photos.
                when (fileType) {
                    1 -> {
                        val videoList =
                            FileSTManager.getInstance(this@VideoPhotoSTActivity).getVideos()
                        val imageList = FileSTManager.getInstance(this@VideoPhotoSTActivity).getPhotos()
                        scanResult.addAll(videoList)
                        scanResult.addAll(imageList)
                    }
                    2 -> {
                        val imageList = FileSTManager.getInstance(this@VideoPhotoSTActivity).getPhotos()
                        scanResult.addAll(imageList)
                    }
                    3 -> {
                        val videoList =
                            FileSTManager.getInstance(this@VideoPhotoSTActivity).getVideos()
                        scanResult.addAll(videoList)
                    }
                }
                // No items are emitted, because only completion drives the chain. The ERROR
                // backpressure strategy therefore never applies.
                emitter.onComplete()
            }
        }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doOnComplete(Action {
                // Because of observeOn, this completion step runs on the main thread, which these
                // view changes and the adapter setup in loadData require.
                findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                loadData()
            }).subscribe()
    }

    override fun onBackPressed() {
        // Disposing stops the completion step, so loadData does not run after the user leaves
        // during a scan.
        mdDisposable?.dispose()
        super.onBackPressed()
    }
}
