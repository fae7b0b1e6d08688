package com.wx.clean.systemassistant.settings

import android.app.Dialog
import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.config.AgreementConfig
import app.config.CleanDataManager
import app.dialog.CancelAccountDialog
import app.dialog.DeleteUserDialog
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.MainSTActivity
import com.wx.clean.systemassistant.ui.ManageSpaceSTActivity
import com.wx.clean.systemassistant.ui.mine.AboutSTUsActivity
import com.wx.clean.systemassistant.ui.mine.ProtectSTActivity
import com.wx.clean.systemassistant.ui.mine.UsageSTDialogActivity
import com.wx.clean.systemassistant.ui.splash.AgreementSTDialog
import com.wx.clean.systemassistant.ui.splash.SplashActivityST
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsSTTest {
    private lateinit var main: MainSTActivity
    private lateinit var protect: ProtectSTActivity

    @Before
    fun openSettings() {
        AgreementConfig.setAgreementStatus(true)
        CleanDataManager.getInstance().setAgreementStatus(true)
        main = Robolectric.buildActivity(MainSTActivity::class.java).setup().get()
        main.findViewById<View>(R.id.iv_main_warn).performClick()
        protect = Robolectric.buildActivity(ProtectSTActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun idle(millis: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Taps a view after the double-tap guard has passed and returns the dialog it shows, if any. */
    private fun tap(view: View): Dialog? {
        idle()
        ShadowDialog.reset()
        view.performClick()
        idle(0)
        return ShadowDialog.getLatestDialog()
    }

    private fun tap(id: Int) = tap(protect.findViewById<View>(id))

    private fun Dialog.tap(id: Int) = tap(findViewById<View>(id))

    private fun <T> started(id: Int, type: Class<T>): T where T : android.app.Activity {
        tap(id)
        val intent = shadowOf(protect).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun settingsShowVersionAndSwitchAndClose() {
        assertEquals("V 1.0.0", protect.findViewById<TextView>(R.id.tv_version).text.toString())
        val check = protect.findViewById<View>(R.id.iv_check)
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

    private fun assertNothingChanged() {
        idle(4000)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(AgreementConfig.getAgreementStatus() && CleanDataManager.getInstance().getAgreementStatus())
        assertFalse(protect.isFinishing || main.isFinishing)
    }

    private fun assertExitsAfter3s(toast: String) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        idle(2900)
        assertTrue(AgreementConfig.getAgreementStatus())
        idle(200)
        assertFalse(AgreementConfig.getAgreementStatus() || CleanDataManager.getInstance().getAgreementStatus())
        assertTrue(protect.isFinishing && main.isFinishing)
        ShadowDialog.reset()
        Robolectric.buildActivity(SplashActivityST::class.java).setup()
        assertTrue(ShadowDialog.getLatestDialog() is AgreementSTDialog)
    }

    @Test
    fun accountRemovalTakesTwoConfirmationsAndCancelChangesNothing() {
        val first = tap(R.id.rl_account_unregist) as CancelAccountDialog
        assertTrue(first.findViewById<TextView>(R.id.tv_content).text.contains("不可恢复的操作"))
        first.tap(R.id.tv_cancel)
        assertFalse(first.isShowing)
        val second = tap(R.id.rl_account_unregist)!!.tap(R.id.tv_sure) as CancelAccountDialog
        assertEquals("确认注销", second.findViewById<TextView>(R.id.tv_title).text.toString())
        second.tap(R.id.tv_cancel)
        assertNothingChanged()

        tap(R.id.rl_account_unregist)!!.tap(R.id.tv_sure)!!.tap(R.id.tv_sure)
        assertExitsAfter3s("已注销，3s后将自动退出应用")
    }

    @Test
    fun revokingTheAgreementExitsAfterItsDialog() {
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
        assertEquals(ManageSpaceSTActivity::class.java.name, info.manageSpaceActivityName)
        val screen = Robolectric.buildActivity(ManageSpaceSTActivity::class.java).setup().get()
        val root = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("空间管理", (root.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun usageGuideIsABottomSheetWhoseAnimationRunsWhileOpen() {
        val controller = Robolectric.buildActivity(UsageSTDialogActivity::class.java).setup()
        val attrs = controller.get().window.attributes
        assertEquals(Gravity.BOTTOM, attrs.gravity and Gravity.VERTICAL_GRAVITY_MASK)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, attrs.width)
        val anim = controller.get().findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        assertTrue(anim.isRunning)
        controller.pause().stop().destroy()
        assertFalse(anim.isRunning)
    }
}
