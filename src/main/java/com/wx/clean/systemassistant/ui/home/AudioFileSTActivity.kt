/*
 * Scans the device for audio files on an IO thread, then lists them in a four-column grid where
 * the user toggles items and deletes the selected files. initView wires the back and clear buttons
 * and starts the scan; when the scan completes on the main thread, the scanning view is swapped
 * for the content view and loadData builds the adapter over scanResult. Selection lives in each
 * bean's isSelected flag, and refreshCount re-derives the count label and the clear button's state
 * from the adapter's data after every change. The scan subscription is kept in mdDisposable and
 * disposed on back or destroy.
 */
package com.wx.clean.systemassistant.ui.home

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.wx.clean.systemassistant.fileutils.AudioSTBean
import com.wx.clean.systemassistant.fileutils.FileSTManager
import com.wx.clean.systemassistant.dialogutil.DeleteConfirmSTDialog
import com.wx.clean.systemassistant.dialog.DeleteSuccessSTDialog

import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.adapter.AudioSTAdapter
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.util.RxSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil
import com.wx.clean.systemassistant.util.ToastSTUtils

import io.reactivex.BackpressureStrategy

/**
 * The scan result is held in scanResult until the adapter exists. The adapter is built only after the
 * scan completes, so mAdapter stays null until then.
 */
class AudioFileSTActivity : BaseSTActivity() {
    /**
     * Every read goes through safe calls, so counts come out null before the adapter exists.
     */
    private var mAdapter: AudioSTAdapter? = null
    /**
     * Starts empty and is replaced as a whole by the list FileSTManager returns during the scan,
     * before loadData hands it to the adapter.
     */
    private var scanResult: MutableList<AudioSTBean> = ArrayList()
    /**
     * Holds the scan subscription, so leaving the screen can cancel a scan that is still running.
     */
    private var mdDisposable: Disposable? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_audio
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSTUtil.setPaddingSmart(this, findViewById(R.id.rl_waste))
        StatusBarSTUtil.darkMode(this, true)
        RxSTUtils.doubleClick(
            findViewById(R.id.rl_waste),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    onBackPressed()
                }
            })
        RxSTUtils.doubleClick(
            findViewById<TextView>(R.id.tv_clear),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    // The selection is captured at tap time: the dialog gets its size (0 when
                    // there is no adapter yet), and this same list goes to deleteAudio on confirm.
                    val selected = mAdapter?.data?.filter { it.isSelected }
                    DeleteConfirmSTDialog.show(this@AudioFileSTActivity, selected?.size ?: 0) {
                        deleteAudio(selected)
                    }
                }
            })
        startScan()
    }

    /**
     * An item leaves the adapter only when FileSTManager reports its delete succeeded, so a file
     * that failed stays listed and selected. The success dialog follows for any non-empty
     * selection.
     */
    private fun deleteAudio(selected: List<AudioSTBean>?) {
        if (selected.isNullOrEmpty()) return
        selected.forEach { bean ->
            if (FileSTManager.getInstance(this).delete(bean)) {
                mAdapter?.data?.remove(bean)
            }
        }
        // A full refresh, because removals may have hit several unrelated positions.
        mAdapter?.notifyDataSetChanged()
        // Recounts after removal so the label and the clear button reflect what is left.
        refreshCount()
        DeleteSuccessSTDialog(this).show()
    }

    private fun loadData() {
        mAdapter = AudioSTAdapter(this)
        // Four cells per row, scrolling vertically.
        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        // Shown when the scan found no audio.
        mAdapter!!.setEmptyView(R.layout.layout_empty)
        mAdapter!!.setNewInstance(scanResult)
        mAdapter!!.setOnItemClickListener(
        object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Caps the selection at 9. With 9 selected, tapping an unselected item only shows
                // a toast. Tapping a selected one still deselects it, and the count drops to 8.
                val oldBean = adapter.data[position] as AudioSTBean
                val selectCount = mAdapter?.data?.count { it.isSelected }
                if (selectCount != null && selectCount >= 9 && !oldBean.isSelected
                ) {
                    ToastSTUtils.showShort("一次最多删除9个文件")
                } else {
                    oldBean.isSelected = !oldBean.isSelected
                    adapter.notifyItemChanged(position)
                    refreshCount()
                }
            }

        })
        // Sets the label and button from whatever selection flags the scanned beans already carry.
        refreshCount()
    }

    /**
     * A null adapter or zero count gives a label of 0 and a disabled, grey clear button. A count
     * of 3 gives a label of 3 and an enabled, white button.
     */
    private fun refreshCount() {
        val selectCount = mAdapter?.data?.count { it.isSelected }
        if (selectCount != null && selectCount > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择" + selectCount + "个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
            findViewById<TextView>(R.id.tv_clear)
                .setTextColor(resources.getColor(R.color.qj_common_white))
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择" + 0 + "个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
            findViewById<TextView>(R.id.tv_clear)
                .setTextColor(resources.getColor(R.color.qj_common_99_black))
        }
    }

    override fun initData() {}

    private fun startScan() {
        // Emits no items. The body runs on the IO thread, swaps in the scan result and completes,
        // so the backpressure mode never comes into play.
        mdDisposable = Flowable.create(object: FlowableOnSubscribe<Int> {
            override fun subscribe(emitter: FlowableEmitter<Int>) {
                scanResult = FileSTManager.getInstance(this@AudioFileSTActivity).musics
                emitter.onComplete()
            }

        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(object : Action {
                override fun run() {
                    findViewById<View>(R.id.rl_scaning).visibility =
                        View.GONE
                    findViewById<View>(R.id.ll_content).visibility =
                        View.VISIBLE
                    loadData()
                }
            })
            .subscribe()
    }

    override fun onBackPressed() {
        // Disposing before leaving keeps a pending completion from running loadData on a finishing
        // activity.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mdDisposable?.dispose()
    }
}
