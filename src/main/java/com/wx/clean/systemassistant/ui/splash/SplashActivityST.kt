/*
 * Runs the launch screen. It first refreshes the stored agreement page addresses, then continues
 * directly if consent was already recorded, or shows AgreementSTDialog first. On first consent the
 * callback saves the status and starts the application's SDK setup before continuing; declining
 * finishes the activity. next() shows an animation and schedules goMain on a main-thread handler
 * three seconds later, which opens MainSTActivity and finishes the splash. onDestroy clears the
 * handler, so a splash destroyed during the wait never opens the main screen.
 */
package com.wx.clean.systemassistant.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import app.config.AgreementConfig
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.api.STRetrofitClient
import com.wx.clean.systemassistant.app.MySTApplication
import com.wx.clean.systemassistant.ui.MainSTActivity
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.util.ChannelSTUtil
import com.wx.clean.systemassistant.util.MmkvSTUtil

import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityST : BaseSTActivity() {

    /**
     * A main-looper handler plus one reusable Runnable lets onDestroy remove the pending
     * navigation.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private val mGoMainTask = Runnable { goMain() }

    val ss = arrayOf("android.permission.READ_PHONE_STATE")

    val ss2 = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
    )

    /**
     * Read from the launching intent's "index" extra in next() and forwarded unchanged in
     * toHome(); it is 0 when the extra is absent.
     */
    private var index = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_splash_st
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Runs before the consent check in both branches, so the addresses can still be loading
        // while the dialog shows its links.
        getAgreementList()
        if (AgreementConfig.getAgreementStatus()) {
            checkAndRequestPermission()
        } else {
            AgreementSTDialog.showAgreementDialog(this, object : AgreementSTDialog.AgreementCallBack {
                override fun onAgree() {
                    // The status is saved and the SDK initialized before continuing, so on first
                    // launch SDK setup follows the user's agreement.
                    AgreementConfig.setAgreementStatus(true)
                    (MySTApplication.CONTEXT as MySTApplication).initSDK()
                    checkAndRequestPermission()
                }

                override fun onDelay() {
                    finish()
                }
            })
        }
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // Forwards straight to next(); no permission request is made here.
        next()
    }

    private val TAG = "SplashActivity"

    fun next() {
        findViewById<LinearLayout>(R.id.ll_splash_ani).visibility = View.VISIBLE
        // skipMemoryCache(true) loads the animation without keeping it in Glide's in-memory cache.
        Glide.with(this).load(R.drawable.gif_splash_locking).skipMemoryCache(true)
            .into(findViewById<ImageView>(R.id.iv_ani))

        index = intent.getIntExtra("index", 0)
        // goMain runs after three seconds unless onDestroy removes the task first.
        mHandler.postDelayed(mGoMainTask, 3000L)
    }

    private var isGetLASwitch: Boolean? = false
    private var isLoaSplash: Boolean? = false

    fun goMain() {
        toHome()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, including mGoMainTask.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed so the splash cannot be left during the wait; other keys fall through
        // to the default handling.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun toHome() {
        startActivity(Intent(this@SplashActivityST, MainSTActivity::class.java).apply {
            putExtra("tag", "splash")
            putExtra("index", index)
            putExtra("fromTag", 1)
            // CLEAR_TOP reuses an existing MainSTActivity in the task by clearing the activities
            // above it, and finish() then removes the splash itself.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        })
        finish()
    }

    override fun initData() {

    }

    /**
     * When the channel name contains the matched substring, fixed addresses are written
     * synchronously and the network is skipped. Otherwise the addresses are fetched on an IO
     * coroutine and written as they arrive, possibly after the dialog is already visible.
     */
    private fun getAgreementList() {
        val channel = ChannelSTUtil.getChannel(this)
        if (channel.contains("baidu")) {
            MmkvSTUtil.set(
                "privacy_agreement",
                "https://h5.agreements.example/protocol-config/xtqlzs/26a18f250ebd4c4897b6ad974dd9c965.html"
            )
            MmkvSTUtil.set(
                "user_agreement",
                "https://h5.agreements.example/protocol-config/xtqlzs/5e392a14b34148759267c536ef9fe2e1.html"
            )
            MmkvSTUtil.set(
                "sdk_list_agreement",
                "https://h5.agreements.example/protocol-config/comm/422d7ea39afe448898c771c2d5652ef5.html"
            )
            MmkvSTUtil.set(
                "detailed_list_agreement",
                "https://h5.agreements.example/protocol-config/comm/30e43258fc7541edb9b37721a28d9364.html"
            )
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            // If any exception is thrown, the addresses stored earlier are left as they were.
            try {
               val retrofit = STRetrofitClient(2)
                val result = retrofit.getService().getAgreementConfig()

                // Each entry's protocolType selects its key: 1 privacy, 2 user agreement, 7 SDK
                // list and 8 detailed list. Other types are ignored, and a later entry of the same
                // type overwrites an earlier one. For example, entries of types 1 and 5 store only
                // the privacy address.
                if (result.code == 200 && result.data != null) {
                    result.data?.forEach {
                        if (it?.protocolType == 1) {
                            MmkvSTUtil.set("privacy_agreement", it?.protocolUrl)
                        }
                        if (it?.protocolType == 2) {
                            MmkvSTUtil.set("user_agreement", it?.protocolUrl)
                        }

                        if (it?.protocolType == 7) {
                            MmkvSTUtil.set("sdk_list_agreement", it?.protocolUrl)
                        }

                        if (it?.protocolType == 8) {
                            MmkvSTUtil.set("detailed_list_agreement", it?.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
