/*
 * Base activity that fixes the creation order: it applies the app theme, sets the subclass's
 * layout, locks portrait orientation and sets a dark-font status bar. It then calls the snackbar
 * hook and finally initView followed by initData. It also holds one lazily created progress dialog
 * fragment that the show and dismiss calls share.
 */
package com.wx.clean.systemassistant.ui.base

import com.gyf.immersionbar.ImmersionBar

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.ProgressDialogSTFragment

/**
 * Activity基类
 */

abstract class BaseSTActivity : AppCompatActivity() {
    private lateinit var progressDialogSTFragment: ProgressDialogSTFragment

    /**
     * 沉浸式
     */
    open fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            init()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before setContentView so the inflated layout picks it up.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {

            // Any exception from setting the orientation is ignored, so creation still continues.
            requestedOrientation =
              ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        initImmersionBar()
        setSmartSnackBar()
        initActivity(savedInstanceState)
    }

    open fun setSmartSnackBar() {

    }

    /**
     * 提供layoutId
     */
    abstract fun setLayoutId(): Int

    /**
     * 开始默认方法
     */
    open fun initActivity(savedInstanceState: Bundle?) {
        // Views are set up before data loads, so initData can rely on them.
        initView(savedInstanceState)
        initData()
    }


    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    /**
     * 显示进度框
     * @param message Int
     */
    fun showProgressDialog(@StringRes message: Int) {
        // The dialog fragment is created on the first call and reused after that.
        if (!(this::progressDialogSTFragment.isInitialized)) {
            progressDialogSTFragment = ProgressDialogSTFragment.newInstance()
        }
        // This skips show while the fragment is already attached, which avoids adding it twice.
        if (!progressDialogSTFragment.isAdded) {
            progressDialogSTFragment.show(supportFragmentManager, message, false)
        }
    }

    /**
     * 消失进度框
     */
    fun dismissProgressDialog() {
        // This does nothing if the dialog was never created or is not visible; the state-loss
        // variant still dismisses after state is saved.
        if (this::progressDialogSTFragment.isInitialized &&
            progressDialogSTFragment.isVisible
        ) {
            progressDialogSTFragment.dismissAllowingStateLoss()
        }
    }
}
