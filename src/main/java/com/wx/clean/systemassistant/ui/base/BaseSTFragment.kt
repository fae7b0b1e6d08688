/*
 * Inflates the subclass layout in onCreateView and delays setup to the first onResume. There,
 * initView and then initData run once per fragment instance.
 */
package com.wx.clean.systemassistant.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment基类
 */
abstract class BaseSTFragment : Fragment() {
    /**
     * This is an instance field, so a recreated fragment starts with true again and repeats setup.
     */
    private var isFirstVisible = true

    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(setLayoutResId(), container, false)
    }

    override fun onResume() {
        super.onResume()
        if (isFirstVisible) {
            isFirstVisible = false
            onFragmentFirstVisible()
        }
    }

    /**
     * Runs once, the first time the fragment is shown.
     */
    open fun onFragmentFirstVisible() {
        initView()
        initData()
    }
}
