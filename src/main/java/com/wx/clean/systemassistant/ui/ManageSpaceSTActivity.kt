/*
 * Activity with no view or data setup of its own; it only supplies a layout id to the base
 * activity.
 */
package com.wx.clean.systemassistant.ui

import android.os.Bundle
import com.wx.clean.systemassistant.ui.base.BaseSTActivity

class ManageSpaceSTActivity : BaseSTActivity() {
    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun setLayoutId(): Int = 2131427400

}
