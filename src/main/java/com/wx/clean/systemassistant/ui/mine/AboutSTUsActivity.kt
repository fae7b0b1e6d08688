/*
 * Shows a fixed title, a back arrow that closes the screen, and the version name from the package
 * manager after "V ".
 */
package com.wx.clean.systemassistant.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.util.AppSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil

/**
 * Shows the app's name (from the layout) and its installed version.
 */
class AboutSTUsActivity : BaseSTActivity() {

    override fun setLayoutId(): Int = R.layout.activity_about_st_us

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSTUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // When the version name is absent, AppSTUtils returns an empty string, so only the "V "
        // prefix shows.
        findViewById<TextView>(R.id.tv_about_version).text = "V " + AppSTUtils.getAppVersionName()
    }

    override fun initData() {
    }
}
