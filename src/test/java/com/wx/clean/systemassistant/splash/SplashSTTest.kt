/*
 * Robolectric tests of the splash screen. On a first start it shows AgreementSTDialog: agreeing
 * stores consent, starts analytics with channel "official" and moves to MainSTActivity with index
 * 0 three seconds later, while declining or pressing back only finishes the splash. Other tests
 * check how agreement page addresses reach MmkvSTUtil: they are fetched from StubServer by
 * protocol type, kept when the server is down, and stored as fixed pages for a baidu channel
 * without a request. A last test checks that the dialog links and the settings rows open
 * WebSTActivity on those addresses. setUp clears the analytics channel, which lives in a
 * singleton, and starts the server for every test.
 */
package com.wx.clean.systemassistant.splash

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.config.AgreementConfig
import com.umeng.analytics.MobclickAgent
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.MainSTActivity
import com.wx.clean.systemassistant.ui.mine.ProtectSTActivity
import com.wx.clean.systemassistant.ui.splash.AgreementSTDialog
import com.wx.clean.systemassistant.ui.splash.SplashActivityST
import com.wx.clean.systemassistant.ui.wb.WebSTActivity
import com.wx.clean.systemassistant.util.MmkvSTUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashSTTest {

    @Before
    fun setUp() {
        // MobclickAgent is an object, so a channel set by an earlier test would otherwise stay.
        MobclickAgent.channel = null
        StubServer.start()
    }

    @After
    fun tearDown() = StubServer.stop()

    private fun startSplash(): SplashActivityST = Robolectric.buildActivity(SplashActivityST::class.java).setup().get()

    /**
     * The cast throws if the newest dialog is not the agreement dialog, failing the test there.
     */
    private fun agreementDialog() = ShadowDialog.getLatestDialog() as AgreementSTDialog

    /** Waits for the background agreement request to store [key]. */
    private fun awaitStored(key: String): String {
        // The request runs on a background thread, so this sleeps in real time, checking every 20
        // ms for up to 5 s; on timeout it returns whatever is stored, possibly empty.
        val end = System.currentTimeMillis() + 5000
        while (MmkvSTUtil.getString(key).isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        return MmkvSTUtil.getString(key)
    }

    @Test
    fun firstStartShowsAgreementAndAgreeGoesOnToMain() {
        val splash = startSplash()
        val dialog = agreementDialog()
        assertTrue(dialog.isShowing)
        assertEquals("欢迎使用清理助手", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        // Analytics is not started before the user agrees.
        assertNull(MobclickAgent.channel)

        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(AgreementConfig.getAgreementStatus())
        assertEquals("official", MobclickAgent.channel)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ll_splash_ani).visibility)
        // Agreeing shows the splash animation but starts nothing yet; the move to the main screen
        // waits on the looper clock.
        assertNull(shadowOf(splash).nextStartedActivity)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainSTActivity::class.java.name, next.component!!.className)
        // The default of -1 tells a missing index extra apart from the expected 0.
        assertEquals(0, next.getIntExtra("index", -1))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun laterStartWithConsentSkipsTheDialog() {
        AgreementConfig.setAgreementStatus(true)
        // Re-running the application's onCreate with consent stored starts analytics, so consent
        // is checked at app start.
        RuntimeEnvironment.getApplication().onCreate()
        assertEquals("official", MobclickAgent.channel)
        val splash = startSplash()
        // With consent stored, the splash shows no agreement dialog.
        assertTrue(ShadowDialog.getLatestDialog() !is AgreementSTDialog)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(MainSTActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun declineOrBackClosesWithoutGoingOn() {
        val splash = startSplash()
        agreementDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(AgreementConfig.getAgreementStatus())
        // Even after the three-second delay, a declined splash starts no activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(splash).nextStartedActivity)

        val again = startSplash()
        // Back on the dialog also finishes the splash and leaves analytics unstarted.
        agreementDialog().onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(again.isFinishing)
        assertNull(MobclickAgent.channel)
    }

    @Test
    fun agreementAddressesComeFromTheServerByType() {
        // An extra protocol type 5 must not overwrite any of the four stored addresses, which map
        // from types 1, 2, 7 and 8.
        StubServer.agreements[5] = StubServer.BASE + "agreement/other.html"
        MmkvSTUtil.set("privacy_agreement", "old")
        startSplash()
        awaitStored("detailed_list_agreement")
        // The extra 200 ms gives the other keys time to be written after the detailed-list key
        // appears.
        Thread.sleep(200)
        assertEquals(StubServer.BASE + "agreement/privacy.html", MmkvSTUtil.getString("privacy_agreement"))
        assertEquals(StubServer.BASE + "agreement/user.html", MmkvSTUtil.getString("user_agreement"))
        assertEquals(StubServer.BASE + "agreement/sdk_list.html", MmkvSTUtil.getString("sdk_list_agreement"))
        assertEquals(StubServer.BASE + "agreement/detailed_list.html", MmkvSTUtil.getString("detailed_list_agreement"))
        StubServer.agreements.remove(5)
    }

    @Test
    fun serverDownKeepsStoredAddresses() {
        // With the server down before the splash starts, the request fails; after 1.5 s the stored
        // address stays and a key that was never set stays empty.
        StubServer.stop()
        MmkvSTUtil.set("privacy_agreement", "stored")
        startSplash()
        Thread.sleep(1500)
        assertEquals("stored", MmkvSTUtil.getString("privacy_agreement"))
        assertEquals("", MmkvSTUtil.getString("user_agreement"))
    }

    @Test
    fun baiduChannelStoresFixedAddressesWithoutAsking() {
        StubServer.stop()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", "xx_baidu")
        // The server is stopped, so these addresses cannot come from a request; they are checked
        // right after setup with no wait, so they are written during splash startup.
        startSplash()
        assertTrue(MmkvSTUtil.getString("privacy_agreement").endsWith("26a18f250ebd4c4897b6ad974dd9c965.html"))
        assertTrue(MmkvSTUtil.getString("user_agreement").endsWith("5e392a14b34148759267c536ef9fe2e1.html"))
        assertTrue(MmkvSTUtil.getString("sdk_list_agreement").endsWith("422d7ea39afe448898c771c2d5652ef5.html"))
        assertTrue(MmkvSTUtil.getString("detailed_list_agreement").endsWith("30e43258fc7541edb9b37721a28d9364.html"))
    }

    @Test
    fun agreementLinksOpenTheWebScreen() {
        // The addresses are stored first so the links in the dialog have URLs to open.
        listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")
            .forEach { MmkvSTUtil.set(it, "http://127.0.0.1:18765/agreement/$it.html") }
        val splash = startSplash()
        val text = agreementDialog().findViewById<TextView>(R.id.tv_agreement).text as Spanned
        fun clickLink(label: String) {
            val start = text.indexOf(label)
            // Finds the clickable span over the label in the spanned text and fires it as a tap
            // would; [0] throws if the label has no span.
            text.getSpans(start, start + label.length, ClickableSpan::class.java)[0].onClick(View(splash))
        }
        clickLink("《隐私政策》")
        assertWeb(shadowOf(splash).nextStartedActivity, "privacy_agreement", "隐私协议")
        clickLink("《用户服务协议》")
        assertWeb(shadowOf(splash).nextStartedActivity, "user_agreement", "用户协议")

        // Consent is set before building the settings screen directly, without going through the
        // main screen.
        AgreementConfig.setAgreementStatus(true)
        val protect = Robolectric.buildActivity(ProtectSTActivity::class.java).setup().get()
        // Each settings row maps to the storage key of its address and the title the web screen
        // must show.
        mapOf(
            R.id.rl_invite1 to ("user_agreement" to "用户协议"),
            R.id.rl_ys to ("privacy_agreement" to "隐私协议"),
            R.id.rl_sdk to ("sdk_list_agreement" to "第三方SDK列表"),
            R.id.rl_detailed to ("detailed_list_agreement" to "收集个人信息明示清单")
        ).forEach { (row, page) ->
            protect.findViewById<View>(row).performClick()
            assertWeb(shadowOf(protect).nextStartedActivity, page.first, page.second)
        }
    }

    private fun assertWeb(intent: android.content.Intent, key: String, title: String) {
        assertEquals(WebSTActivity::class.java.name, intent.component!!.className)
        val web = Robolectric.buildActivity(WebSTActivity::class.java, intent).setup().get()
        assertEquals(title, web.findViewById<TextView>(R.id.tv_web_title).text.toString())
        // The WebView's last loaded URL must be exactly the address stored under the key.
        assertEquals(MmkvSTUtil.getString(key), shadowOf(web.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
        web.findViewById<View>(R.id.iv_web_back).performClick()
        assertTrue(web.isFinishing)
    }
}
