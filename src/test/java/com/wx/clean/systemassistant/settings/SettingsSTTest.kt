/*
 * Robolectric tests drive the settings screen (ProtectSTActivity), which is reached by clicking
 * the warning icon on MainSTActivity. They cover the version label, the consent switch, the about
 * page, update checks and the forced download, feedback, account cancellation, revoking the
 * agreement, the manage-space screen and the usage guide. Before each test, openSettings starts
 * StubServer, marks consent as given in both stores and opens the screen; restoreServer then puts
 * back the version config and stops the server. UI actions go through tap, which idles the main
 * looper, clears the dialog record and returns the newest dialog. Server replies come in on other
 * threads, so await runs looper tasks one by one until a condition holds, and checkUpdate combines
 * both.
 */
package com.wx.clean.systemassistant.settings

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.config.AgreementConfig
import app.config.CleanDataManager
import app.dialog.CancelAccountDialog
import app.dialog.DeleteUserDialog
import app.dialog.VersionDialog
import app.update.util.FileUtils
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.MainSTActivity
import com.wx.clean.systemassistant.ui.ManageSpaceSTActivity
import com.wx.clean.systemassistant.ui.mine.AboutSTUsActivity
import com.wx.clean.systemassistant.ui.mine.FeedbackSTActivity
import com.wx.clean.systemassistant.ui.mine.ProtectSTActivity
import com.wx.clean.systemassistant.ui.mine.UsageSTDialogActivity
import com.wx.clean.systemassistant.ui.splash.AgreementSTDialog
import com.wx.clean.systemassistant.ui.splash.SplashActivityST
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsSTTest {
    private lateinit var main: MainSTActivity
    private lateinit var protect: ProtectSTActivity

    private val versionKey = "version_message_info"
    /**
     * Captured per test instance before any test edits the shared config map, so restoreServer can
     * put it back; the !! fails construction if the stub has no version entry.
     */
    private val shipped = StubServer.configs[versionKey]!!

    @Before
    fun openSettings() {
        StubServer.start()
        // Both consent stores are set to true, because assertNothingChanged later expects both
        // still true and assertExitsAfter3s expects both cleared.
        AgreementConfig.setAgreementStatus(true)
        CleanDataManager.getInstance().setAgreementStatus(true)
        // The warning-icon click must start an activity; nextStartedActivity consumes that intent
        // and the settings screen is built from it, so extras the main screen passes reach it.
        main = Robolectric.buildActivity(MainSTActivity::class.java).setup().get()
        main.findViewById<View>(R.id.iv_main_warn).performClick()
        protect = Robolectric.buildActivity(ProtectSTActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @After
    fun restoreServer() {
        // StubServer is a singleton object, so without this a test that changed the version config
        // would leak it into the next test.
        StubServer.configs[versionKey] = shipped
        StubServer.stop()
    }

    /**
     * Advances the paused main-looper clock by millis and runs every task due by then; the default
     * 600 ms is the wait that tap puts before each click.
     */
    private fun idle(millis: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Taps a view after the double-tap guard has passed and returns the dialog it shows, if any. */
    private fun tap(view: View): Dialog? {
        // Idling first ages any earlier click; resetting before the click makes getLatestDialog
        // return only a dialog this click showed, or null if none.
        idle()
        ShadowDialog.reset()
        view.performClick()
        // A zero idle runs just the tasks posted by the click itself without moving the clock.
        idle(0)
        return ShadowDialog.getLatestDialog()
    }

    private fun tap(id: Int) = tap(protect.findViewById<View>(id))

    /**
     * Looks the id up inside the dialog and taps it; the returned dialog allows chains such as
     * tap(row)!!.tap(R.id.tv_sure) through successive confirmations.
     */
    private fun Dialog.tap(id: Int) = tap(findViewById<View>(id))

    private fun <T> started(id: Int, type: Class<T>): T where T : android.app.Activity {
        tap(id)
        val intent = shadowOf(protect).nextStartedActivity
        // Comparing class names checks that the tapped row targets the expected screen before the
        // activity is built from the same intent.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs main-thread tasks, calling [step] after each, until [done] holds (replies come from other threads). */
    private fun await(step: () -> Unit = {}, done: () -> Boolean) {
        // Ten-second wall-clock deadline; when it passes, the assertion fails with "timed out"
        // instead of spinning forever.
        val end = System.currentTimeMillis() + 10000
        val looper = shadowOf(Looper.getMainLooper())
        // done is checked before every task, so a condition that already holds runs nothing.
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // An idle looper means the answer is still on a background thread, so the test sleeps
            // 10 ms; otherwise it runs exactly one task and calls step, letting callers sample UI
            // state between tasks.
            if (looper.isIdle) Thread.sleep(10) else looper.runOneTask().also { step() }
        }
    }

    /**
     * Builds the version config JSON with body 修复已知问题 and a download URL pointing at the stub's
     * files/update.apk; must sets mustUpdate.
     */
    private fun version(id: String, must: Boolean = false) =
        "{\"versionId\":\"$id\",\"versionBody\":\"修复已知问题\",\"downloadUrl\":\"${StubServer.BASE}files/update.apk\",\"mustUpdate\":$must}"

    /** Sets the server's version config (none when null), taps 检查更新 and returns the dialog or toast it leads to. */
    private fun checkUpdate(config: String?, status: Int = 1): Any {
        // A null config removes the key, so the stub answers config/get with code 404; otherwise
        // the config and its status go in as the stub's reply.
        if (config == null) StubServer.configs.remove(versionKey) else StubServer.configs[versionKey] = Pair(config, status)
        // The toast record is cleared so an earlier toast is not mistaken for this check's answer.
        ShadowToast.reset()
        tap(R.id.rl_update1)
        await { ShadowToast.getTextOfLatestToast() != null || ShadowDialog.getLatestDialog() != null }
        // A dialog wins over a toast, so the result is either a Dialog or the toast's text.
        return ShadowDialog.getLatestDialog() ?: ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun settingsShowVersionAndSwitchAndClose() {
        // The settings screen shows the app version with a space after V, unlike the update
        // dialog's title.
        assertEquals("V 1.0.0", protect.findViewById<TextView>(R.id.tv_version).text.toString())
        val check = protect.findViewById<View>(R.id.iv_check)
        // The check's selected state follows CleanDataManager's consent: each click flips both,
        // starting from the true set in openSettings.
        assertTrue(check.isSelected)
        check.performClick()
        assertFalse(check.isSelected)
        assertFalse(CleanDataManager.getInstance().getAgreementStatus())
        check.performClick()
        assertTrue(check.isSelected)
        assertTrue(CleanDataManager.getInstance().getAgreementStatus())
        protect.findViewById<View>(R.id.iv_pro_back).performClick()
        assertTrue(protect.isFinishing)
    }

    @Test
    fun aboutShowsAppNameAndVersion() {
        val about = started(R.id.rl_gywm, AboutSTUsActivity::class.java)
        assertEquals(about.getString(R.string.app_name), about.findViewById<TextView>(R.id.tv_app_name).text.toString())
        assertEquals("V 1.0.0", about.findViewById<TextView>(R.id.tv_about_version).text.toString())
    }

    @Test
    fun updateIsOfferedOnlyForANewerVersion() {
        val latest = "您已是最新版本"
        // An equal version, an older one, a newer one with status 0, an empty config, no config
        // and an unreachable server all end in the same up-to-date toast.
        assertEquals(latest, checkUpdate(version("1.0.0")))
        assertEquals(latest, checkUpdate(version("0.9.9")))
        assertEquals(latest, checkUpdate(version("2.0.0"), status = 0))
        assertEquals(latest, checkUpdate(""))
        assertEquals(latest, checkUpdate(null))
        StubServer.stop()
        assertEquals(latest, checkUpdate(version("2.0.0")))
        // Restarted so the next check and restoreServer find a running server.
        StubServer.start()

        // 1.0.10 against the shipped 1.0.0 is the only case here that opens the update dialog.
        val dialog = checkUpdate(version("1.0.10")) as VersionDialog
        assertEquals("发现新版本 V1.0.10", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("修复已知问题", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        dialog.tap(R.id.tv_cancel)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun mustUpdateDownloadsWithProgressAndHandsTheFileToTheInstaller() {
        val dialog = checkUpdate(version("2.0.0", must = true)) as VersionDialog
        // With mustUpdate the cancel button is gone and back does not dismiss the dialog.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_cancel).visibility)
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)

        val update = dialog.findViewById<TextView>(R.id.tv_sure)
        // A download the server answers with 404 fails and installs nothing.
        val apk = StubServer.files.remove("update.apk")!!
        update.performClick()
        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(protect).peekNextStartedActivity())
        // After a failed download the button is enabled again, so the user can retry.
        assertTrue(update.isEnabled)
        StubServer.files["update.apk"] = apk

        // step records the button text after every looper task until the installer intent shows
        // up; peek leaves that intent in place so it can be read below.
        val shown = HashSet<String>()
        update.performClick()
        assertEquals(View.VISIBLE, dialog.findViewById<ProgressBar>(R.id.pb_update).visibility)
        await({ shown.add(update.text.toString()) }) { shadowOf(protect).peekNextStartedActivity() != null }
        // The set shows that the label reached 100% at some point, whatever intermediate values it
        // passed through.
        assertTrue(shown.contains("下载中 100%"))
        assertEquals(100, dialog.findViewById<ProgressBar>(R.id.pb_update).progress)
        val install = shadowOf(protect).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is handed over through the app's FileProvider authority as a content URI of the
        // package-archive type.
        assertEquals("content://com.wx.clean.systemassistant.updateFileProvider", "${install.data!!.scheme}://${install.data!!.authority}")
        // The file in the cache path must equal the 64 KiB the stub served, byte for byte.
        assertArrayEquals(StubServer.files["update.apk"], File(FileUtils.getCachePath(protect), "update.apk").readBytes())
        // A forced update keeps the dialog open even after the installer is launched.
        assertTrue(dialog.isShowing)
    }

    @Test
    fun feedbackRefusesAnEmptyTextAndSendsTextAndContact() {
        // The feedback list lives in the singleton server, so it is emptied first.
        StubServer.feedback.clear()
        val feedback = started(R.id.rl_yjfk, FeedbackSTActivity::class.java)
        val submit = feedback.findViewById<View>(R.id.bt_feedback_submit)
        // Submitting with no content only shows a toast and leaves the screen open.
        tap(submit)
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
        feedback.findViewById<EditText>(R.id.et_feedback_content).setText("清理后还有残留")
        feedback.findViewById<EditText>(R.id.et_feedback_contact).setText("13800000000")
        tap(submit)
        // The send goes through the server on another thread, so the test waits for the screen to
        // finish.
        await { feedback.isFinishing }
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        // The stub stores only non-empty content, so the list holds exactly the one pair that was
        // submitted.
        assertEquals(listOf(Pair("清理后还有残留", "13800000000")), StubServer.feedback)
    }

    private fun assertNothingChanged() {
        // Four seconds is past the three-second exit delay, so a scheduled exit would already have
        // happened.
        idle(4000)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(AgreementConfig.getAgreementStatus() && CleanDataManager.getInstance().getAgreementStatus())
        assertFalse(protect.isFinishing || main.isFinishing)
    }

    private fun assertExitsAfter3s(toast: String) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        // At 2.9 s consent must still be set and by 3.1 s both stores cleared, which pins the
        // delay near three seconds.
        idle(2900)
        assertTrue(AgreementConfig.getAgreementStatus())
        idle(200)
        assertFalse(AgreementConfig.getAgreementStatus() || CleanDataManager.getInstance().getAgreementStatus())
        assertTrue(protect.isFinishing && main.isFinishing)
        // With consent gone, a fresh splash must show the agreement dialog again; resetting first
        // ensures the dialog found is the splash's.
        ShadowDialog.reset()
        Robolectric.buildActivity(SplashActivityST::class.java).setup()
        assertTrue(ShadowDialog.getLatestDialog() is AgreementSTDialog)
    }

    @Test
    fun accountRemovalTakesTwoConfirmationsAndCancelChangesNothing() {
        // The first dialog warns that the action cannot be undone, and cancelling it only closes
        // it.
        val first = tap(R.id.rl_account_unregist) as CancelAccountDialog
        assertTrue(first.findViewById<TextView>(R.id.tv_content).text.contains("不可恢复的操作"))
        first.tap(R.id.tv_cancel)
        assertFalse(first.isShowing)
        // Confirming the first dialog opens a second CancelAccountDialog titled 确认注销, and
        // cancelling that also leaves consent and both activities untouched.
        val second = tap(R.id.rl_account_unregist)!!.tap(R.id.tv_sure) as CancelAccountDialog
        assertEquals("确认注销", second.findViewById<TextView>(R.id.tv_title).text.toString())
        second.tap(R.id.tv_cancel)
        assertNothingChanged()

        // Only two confirmations in a row trigger the timed exit.
        tap(R.id.rl_account_unregist)!!.tap(R.id.tv_sure)!!.tap(R.id.tv_sure)
        assertExitsAfter3s("已注销，3s后将自动退出应用")
    }

    @Test
    fun revokingTheAgreementExitsAfterItsDialog() {
        // Cancelling the revoke dialog keeps consent; confirming closes it and starts the same
        // three-second exit.
        tap(R.id.rl_delete_user)!!.tap(R.id.tv_cancel)
        assertNothingChanged()
        val dialog = tap(R.id.rl_delete_user) as DeleteUserDialog
        dialog.tap(R.id.tv_sure)
        assertFalse(dialog.isShowing)
        assertExitsAfter3s("已撤销协议，3s后将自动退出应用")
    }

    @Test
    fun manageSpaceIsTheAppsManageSpaceScreen() {
        val info = protect.packageManager.getApplicationInfo(protect.packageName, 0)
        // The manifest names ManageSpaceSTActivity as the application's manage-space activity.
        assertEquals(ManageSpaceSTActivity::class.java.name, info.manageSpaceActivityName)
        val screen = Robolectric.buildActivity(ManageSpaceSTActivity::class.java).setup().get()
        // The casts expect the layout's root to be a ViewGroup whose first child is the 空间管理
        // title.
        val root = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("空间管理", (root.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun usageGuideIsABottomSheetWhoseAnimationRunsWhileOpen() {
        val controller = Robolectric.buildActivity(UsageSTDialogActivity::class.java).setup()
        val attrs = controller.get().window.attributes
        // Only the vertical gravity bits are compared, so any horizontal flags don't matter.
        assertEquals(Gravity.BOTTOM, attrs.gravity and Gravity.VERTICAL_GRAVITY_MASK)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, attrs.width)
        val anim = controller.get().findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        // The animation runs while the activity is resumed and has stopped once it is paused,
        // stopped and destroyed.
        assertTrue(anim.isRunning)
        controller.pause().stop().destroy()
        assertFalse(anim.isRunning)
    }
}
