/*
 * Checks the home dashboard and the tools it opens: speed-up, battery, one-click clean, rubbish
 * clean, protect and the permission prompt. runTool drives a tool through its timed run by
 * advancing both the RxJava timer and the main looper by four seconds, then reports back to the
 * main screen. finishText checks the from_statu code and the message that the finish screen shows.
 * Results are read from CleanDataManager and the MMKV store as well as from home's views.
 */
package com.wx.clean.systemassistant.home

import android.app.Activity
import android.content.Intent
import android.view.View
import app.config.CleanDataManager
import app.dialog.PermissionDialog
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.home.BatterySTOptSTActivity
import com.wx.clean.systemassistant.ui.home.ClearOptSTActivity
import com.wx.clean.systemassistant.ui.home.ClearRubbishSTActivity
import com.wx.clean.systemassistant.ui.home.FinishSTActivity
import com.wx.clean.systemassistant.ui.home.PhoneSTSpeedActivity
import com.wx.clean.systemassistant.ui.mine.ProtectSTActivity
import com.wx.clean.systemassistant.util.MmkvSTUtil
import lib.clean.core.shared.permission.PermissionHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeToolsTest : HomeTestBase() {
    /**
     * A getter, so each use reads the current singleton.
     */
    private val data get() = CleanDataManager.getInstance()

    /** Runs a tool opened from home to its end, returns to home, and gives the screen it opened. */
    private fun <T : Activity> runTool(intent: Intent?, type: Class<T>, check: (T) -> Unit = {}): Intent? {
        val tool = open(intent, type)
        check(tool)
        // Four seconds on both the RxJava timer and the main looper is enough for each tool used
        // here to end its run, after which the tool must be finishing.
        timer.advanceTimeBy(4, TimeUnit.SECONDS)
        idle(4000)
        assertTrue(tool.isFinishing)
        // Hands main a cancelled result for the tool's intent before the tests read home's views.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null)
        return shadowOf(tool).nextStartedActivity
    }

    private fun finishText(intent: Intent?, from: Int): String {
        assertEquals(from, intent!!.getIntExtra("from_statu", 0))
        return text(open(intent, FinishSTActivity::class.java), R.id.tv_finish)
    }

    @Test
    fun dashboardShowsScoreRubbishMemoryAndBattery() {
        // Score, rubbish size and memory use vary from run to run, so only their ranges are
        // checked, and each view must match the stored value.
        assertTrue(text(main, R.id.tv_safe_score).toInt() in 65..79)
        assertTrue(data.rubbishSize in 270.0..430.0)
        assertEquals("${data.rubbishSize}MB", text(main, R.id.tv_rubbish_size))
        assertTrue(data.usedPercent in 35..59)
        assertEquals("${data.usedPercent}%已占用", text(main, R.id.tv_speedup))
        assertEquals("80%", text(main, R.id.tv_percent))
    }

    @Test
    fun speedUpLowersMemoryOnceInTenMinutes() {
        val before = data.usedPercent
        val intent = tap(main, R.id.rl_speedup)
        // Set up then paused: while in the background, its run must neither open the finish screen
        // nor change memory use or the stored time.
        val left = Robolectric.buildActivity(PhoneSTSpeedActivity::class.java, intent).setup().pause()
        timer.advanceTimeBy(4, TimeUnit.SECONDS)
        idle(4000)
        assertNull(shadowOf(left.get()).nextStartedActivity)
        assertEquals(before, data.usedPercent)
        assertEquals(0L, MmkvSTUtil.getLong("speed_time"))

        // Run again in the foreground, memory use drops by 3 to 11 points and speed_time is
        // stored, and a tap right afterwards is turned away with a toast.
        assertEquals("手机加速完成，运行内存已释放", finishText(runTool(intent, PhoneSTSpeedActivity::class.java), 3))
        assertTrue(before - data.usedPercent in 3..11)
        assertTrue(MmkvSTUtil.getLong("speed_time") > 0)
        assertEquals("${data.usedPercent}%已占用", text(main, R.id.tv_speedup))

        assertNull(tap(main, R.id.rl_speedup))
        assertEquals("您的手机状态已经很好了待会再来加速吧", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun batteryCountsToHundredAndFinishes() {
        val intent = tap(main, R.id.rl_dcxf)
        val left = Robolectric.buildActivity(BatterySTOptSTActivity::class.java, intent).setup().pause()
        timer.advanceTimeBy(4, TimeUnit.SECONDS)
        idle(4000)
        assertNull(shadowOf(left.get()).nextStartedActivity)
        // Resuming the paused screen lets the count go on to 100% and open the finish screen with
        // code 4.
        val tool = left.resume().get()
        timer.advanceTimeBy(4, TimeUnit.SECONDS)
        idle(4000)
        assertEquals("100%", text(tool, R.id.tv_battery))
        assertEquals("电池优化完成，续航更持久", finishText(shadowOf(tool).nextStartedActivity, 4))
    }

    @Test
    fun oneClickCleanStoresRaisedScoreShownOnHome() {
        val before = text(main, R.id.tv_safe_score).toInt()
        assertEquals("一键清理完成，手机状态已优化", finishText(runTool(tap(main, R.id.iv_lijql), ClearOptSTActivity::class.java), 1))
        val score = MmkvSTUtil.getInt("clear_opt_score")
        // The raised score is kept in MMKV with a wall-clock time, and home shows the stored
        // value.
        assertTrue(score > before)
        assertTrue(System.currentTimeMillis() - MmkvSTUtil.getLong("clear_opt_time") < 60_000)
        assertEquals(score.toString(), text(main, R.id.tv_safe_score))
    }

    @Test
    fun rubbishCleanLeavesNothingToClean() {
        val size = data.rubbishSize
        val intent = tap(main, R.id.rl_rubbish)
        val finish = runTool(intent, ClearRubbishSTActivity::class.java) {
            // The tool shows the same size that home showed before cleaning.
            assertEquals("${size}MB", text(it, R.id.tv_rubbish_size))
        }
        assertEquals("垃圾清理完成", finishText(finish, 2))
        // After cleaning the size is zero, and a second tap only shows a toast.
        assertEquals(0.0, data.rubbishSize, 0.0)
        assertEquals("0.0MB", text(main, R.id.tv_rubbish_size))
        assertNull(tap(main, R.id.rl_rubbish))
        assertEquals("暂无垃圾可清理", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsEntryOpensProtect() {
        assertEquals(ProtectSTActivity::class.java.name, tap(main, R.id.iv_main_warn)!!.component!!.className)
    }

    @Test
    fun missingStorageAccessIsAskedFirst() {
        // With permissions denied, the tap opens a PermissionDialog instead of the tool, and
        // cancelling it requests nothing.
        shadowOf(app).denyPermissions(*PermissionHelper.PERMISSIONS)
        assertNull(tap(main, R.id.rl_dcxf))
        val dialog = ShadowDialog.getLatestDialog() as PermissionDialog
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(main).lastRequestedPermission)

        assertNull(tap(main, R.id.rl_dcxf))
        (ShadowDialog.getLatestDialog() as PermissionDialog).findViewById<View>(R.id.tv_sure).performClick()
        // Confirming asks for exactly PermissionHelper.PERMISSIONS in that order; once the request
        // is answered with a grant, the battery tool opens.
        assertEquals(PermissionHelper.PERMISSIONS.toList(), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        answer(shadowOf(main).nextStartedActivity, true)
        assertEquals(BatterySTOptSTActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
