/*
 * Drives the home screen of a cleaning app. initView fills the shared CleanDataManager with random
 * junk-size and memory-use figures, clears the stored speed_time, observes battery events and
 * attaches double-click handlers that open feature screens behind PermissionHelper callbacks.
 * Screens opened with startActivityForResult and code 999 return through onActivityResult, which
 * calls updateUI to redraw the score, junk and memory texts from CleanDataManager and MMKV.
 */
package com.wx.clean.systemassistant.ui.home

import lib.clean.core.shared.permission.PermissionHelper
import app.config.CleanDataManager
import org.jetbrains.anko.support.v4.intentFor
import org.jetbrains.anko.support.v4.startActivity

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.bean.BatterySTChangeEvent
import com.wx.clean.systemassistant.ui.base.BaseSTFragment
import com.wx.clean.systemassistant.ui.mine.ProtectSTActivity
import com.wx.clean.systemassistant.util.MmkvSTUtil
import com.wx.clean.systemassistant.util.RxSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil
import com.wx.clean.systemassistant.util.ToastSTUtils
import com.wx.clean.systemassistant.vm.BatterySTViewModel

import java.util.Locale
import kotlin.random.Random

class HomeFragmentST : BaseSTFragment() {
    /**
     * Last battery percentage received from the observer; stays -1 until the first event arrives.
     */
    var percent = -1

    override fun setLayoutResId(): Int {
        return R.layout.fragment_home_st
    }

    /**
     * Left empty because all setup happens in initView, which needs the inflated view.
     */
    override fun initData() {
    }
    /**
     * Uses requireView, so it must only run while the fragment's view exists, as it does from
     * initView and onActivityResult.
     */
    private fun updateUI(){
        //清理优化评分
        if (System.currentTimeMillis() - MmkvSTUtil.getLong("clear_opt_time") <= 10 * 60 * 1000) {
            requireView().findViewById<TextView>(R.id.tv_safe_score)
                .setText(MmkvSTUtil.getInt("clear_opt_score").toString())
        } else {
            // nextInt(15) yields 0 to 14, so the score is 65 to 79. Storing it lets a later call
            // show it again through the other branch, but only while clear_opt_time is recent.
            val score = Random.nextInt(15) + 65
            MmkvSTUtil.set("clear_opt_score", score)
            requireView().findViewById<TextView>(R.id.tv_safe_score).setText(score.toString())
        }
        //清理缓存垃圾大小
        requireView().findViewById<TextView>(R.id.tv_rubbish_size).setText(CleanDataManager.getInstance().rubbishSize.toString()+"MB")
        //手机运行内存信息占用展示
        requireView().findViewById<TextView>(R.id.tv_speedup).setText(CleanDataManager.getInstance().usedPercent.toString()+"%已占用")
    }
    override fun initView() {
        StatusBarSTUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.ll_home_top)
        )
        //模拟缓存垃圾大小
        CleanDataManager.getInstance().rubbishSize = String.format(Locale.US, "%.2f", Random.nextDouble(160.0) + 270.0).toDouble()
        //模拟手机运行内存信息占用展示
        CleanDataManager.getInstance().usedPercent = Random.nextInt(25) + 35
        //重置手机加速时间
        MmkvSTUtil.set("speed_time",0L)

        //手机电池电量状态情况
        ViewModelProviders.of(this).get(BatterySTViewModel::class.java).batteryChangeEvent()
            .observe(this, object : Observer<BatterySTChangeEvent> {
                // Runs on each LiveData emission while the fragment, the lifecycle owner, is at
                // least started.
                override fun onChanged(batteryChangeEvent: BatterySTChangeEvent) {
                    percent = batteryChangeEvent.percent
                    requireView().findViewById<TextView>(R.id.tv_percent).setText(percent.toString()+"%")
                }
            })
        //跳转一键清理界面
        RxSTUtils.doubleClick(
            requireView().findViewById<ImageView>(R.id.iv_lijql),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    // The screen opens only from inside the check callback.
                    PermissionHelper.check(requireActivity()){
                        // Request code 999 makes onActivityResult refresh the figures when this
                        // screen closes.
                        startActivityForResult(intentFor<ClearOptSTActivity>(),999)
                    }
                }
            })
        //跳转手机保护界面
        RxSTUtils.doubleClick(
            requireView().findViewById<ImageView>(R.id.iv_main_warn),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    // Started without a result, so returning from it does not call updateUI.
                    startActivity<ProtectSTActivity>()
                }
            })
        //跳转清理垃圾界面
        RxSTUtils.doubleClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_rubbish),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    PermissionHelper.check(requireActivity()){
                        // A size of zero or less shows a toast instead of opening the junk screen.
                        if(CleanDataManager.getInstance().rubbishSize<=0.0){
                            ToastSTUtils.showLong("暂无垃圾可清理")
                        }else{
                            startActivityForResult(intentFor<ClearRubbishSTActivity>(),999)
                        }
                    }
                }
            })
        //跳转加速手机界面
        RxSTUtils.doubleClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_speedup),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    PermissionHelper.check(requireActivity()){
                        // initView sets speed_time to 0, so the first tap afterwards always passes
                        // this ten-minute check.
                        if(System.currentTimeMillis() - MmkvSTUtil.getLong("speed_time") <= 10 * 60 * 1000){
                            ToastSTUtils.showLong("您的手机状态已经很好了待会再来加速吧")
                        }else{
                            // A nonzero speed_time means a value was stored after initView reset
                            // it, so memory use is redrawn as 35 to 59 percent before the speed
                            // screen opens again.
                            if(MmkvSTUtil.getLong("speed_time")>0L){
                                CleanDataManager.getInstance().usedPercent = Random.nextInt(25) + 35
                            }
                            startActivityForResult(intentFor<PhoneSTSpeedActivity>(),999)
                        }
                    }}
            })
        //进入电量消耗界面
        RxSTUtils.doubleClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_dcxf),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    PermissionHelper.check(requireActivity()){

                        startActivityForResult(intentFor<BatterySTOptSTActivity>(),999)}
                }
            })

        //深度清理界面
        RxSTUtils.doubleClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_sdql),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    // The PERMISSIONS set is requested first, and the check runs only inside that
                    // request's callback.
                    PermissionHelper.request(requireActivity(), *PermissionHelper.PERMISSIONS){
                        PermissionHelper.check(requireActivity()){
                            startActivityForResult(intentFor<DeepSTClearActivity>(),999)}
                        }
                }
            })
        //进入图片专清界面
        RxSTUtils.doubleClick(
            requireView().findViewById<LinearLayout>(R.id.ll_tpzq),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    PermissionHelper.request(requireActivity(), *PermissionHelper.PERMISSIONS){
                        PermissionHelper.check(requireActivity()){
                            // The same activity serves the picture entry with file_type 2 and the
                            // short-video entry below with file_type 3.
                            startActivity<VideoPhotoSTActivity>("file_type" to 2)}
                    }
                }
            })

        //进入短视频专清界面
        RxSTUtils.doubleClick(
            requireView().findViewById<LinearLayout>(R.id.ll_dspzq),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    PermissionHelper.request(requireActivity(), *PermissionHelper.PERMISSIONS){
                        PermissionHelper.check(requireActivity()){
                            startActivity<VideoPhotoSTActivity>("file_type" to 3)}
                    }
                }
            })

        //进入微信专清界面
        RxSTUtils.doubleClick(
            requireView().findViewById<LinearLayout>(R.id.ll_wxzq),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {
                    PermissionHelper.check(requireActivity()){
                        // No request code is used, so returning does not refresh the home figures.
                        startActivity<WeSTChatClearActivity>()}
                }
            })
        // Called last so it reads the junk and memory values assigned earlier in this method.
        updateUI()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so a cancelled screen with code 999 also triggers a redraw.
        if(requestCode==999){
            updateUI()
        }
    }

}
