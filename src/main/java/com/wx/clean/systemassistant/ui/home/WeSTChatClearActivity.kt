/*
 * Adds up the size of every file under two folders on external storage, doing the walk on an io
 * thread, and shows the total in megabytes. A clear tap deletes both trees and then opens
 * FinishSTActivity and closes this screen.
 */
package com.wx.clean.systemassistant.ui.home

import android.os.Bundle
import android.os.Environment
import android.widget.RelativeLayout
import android.widget.TextView
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.util.RxSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.startActivity
import java.io.File
import java.util.Locale

/**
 * Totals the files WeChat keeps on external storage; clearing deletes them and ends on the finish
 * screen.
 */
class WeSTChatClearActivity : BaseSTActivity() {
    /**
     * Both paths are resolved against the external storage root once, when the activity is built.
     * A folder that does not exist adds 0 bytes, because only entries that are files are summed.
     */
    private val dirs = listOf("tencent/MicroMsg", "Android/data/com.tencent.mm")
        .map { File(Environment.getExternalStorageDirectory(), it) }

    override fun setLayoutId(): Int {
        return R.layout.activity_wechat_clear
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSTUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarSTUtil.darkMode(this, false)
        // The top bar also serves as the back button. RxSTUtils.doubleClick drops taps that follow
        // the last accepted one too closely.
        RxSTUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        // The total is computed off the main thread and posted back to it. For example, 5242880
        // bytes divided by 1024 twice prints 5.00MB, and Locale.US keeps the dot as the decimal
        // mark.
        Single.fromCallable { dirs.sumOf { dir -> dir.walkTopDown().filter { it.isFile }.sumOf { it.length() } } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { size ->
                findViewById<TextView>(R.id.tv_size).text = String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0)
            }
        RxSTUtils.doubleClick(findViewById<TextView>(R.id.tv_clear), object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                // The results of deleteRecursively are not read, so the finish screen opens once
                // the action returns, however much was removed.
                Completable.fromAction { dirs.forEach { it.deleteRecursively() } }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        startActivity<FinishSTActivity>("from_statu" to 6)
                        finish()
                    }
            }
        })
    }

    override fun initData() {}
}
