/*
 * Result screen that picks its message from the from_statu extra and offers only a back action.
 */
package com.wx.clean.systemassistant.ui.home

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.util.RxSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil

/**
 * The result screen each tool ends on; from_statu names the tool: 1 one-click clean, 2 rubbish,
 * 3 speed-up, 4 battery, 5 deep clean, 6 WeChat.
 */
class FinishSTActivity : BaseSTActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_finish
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSTUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarSTUtil.darkMode(this, false)
        RxSTUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        // A missing extra reads as 0 and, like any code outside 1 to 5, falls to the else branch
        // with the WeChat message; for example, ClearRubbishSTActivity passes 2.
        findViewById<TextView>(R.id.tv_finish).text = when (intent.getIntExtra("from_statu", 0)) {
            1 -> "一键清理完成，手机状态已优化"
            2 -> "垃圾清理完成"
            3 -> "手机加速完成，运行内存已释放"
            4 -> "电池优化完成，续航更持久"
            5 -> "深度清理完成"
            else -> "微信专清完成"
        }
    }

    override fun initData() {}
}
