/*
 * Application entry point. It stores itself as a global context and restarts Koin with appModule.
 * It records each created activity in ActivityUtil until that activity is destroyed. Umeng
 * analytics is set up only when the agreement has already been accepted.
 */
package com.wx.clean.systemassistant.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.config.AgreementConfig
import com.umeng.analytics.MobclickAgent
import com.wx.clean.systemassistant.util.ActivityUtil
import com.wx.clean.systemassistant.util.ChannelSTUtil
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class MySTApplication : Application() {

    companion object {
        /**
         * Set at the start of onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var CONTEXT: Context
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        // Stopping first keeps startKoin from failing if Koin was already started in this process.
        stopKoin()
        startKoin {
            androidContext(this@MySTApplication)
            modules(appModule)
        }
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                ActivityUtil.getInstance().addActivity(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                ActivityUtil.getInstance().removeActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        // 已同意协议才初始化三方SDK
        if (AgreementConfig.getAgreementStatus()) {
            initSDK()
        }
    }

    /**
     * onCreate runs this only when the agreement status is already true; it can also be called
     * later. The channel comes from ChannelSTUtil.
     */
    fun initSDK() {
        MobclickAgent.init(this, ChannelSTUtil.getChannel(this))
    }
}
