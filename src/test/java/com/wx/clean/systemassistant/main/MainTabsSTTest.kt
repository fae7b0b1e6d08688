/*
 * Checks the main screen's four bottom tabs. It covers which fragment each tab shows, how the tab
 * labels and icons are coloured, and that fragments are reused rather than added again. It also
 * covers recreation and the back key. click idles the main looper after each tap, so fragment
 * transactions have been applied before shown() looks for the one visible fragment.
 */
package com.wx.clean.systemassistant.main

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import app.config.AgreementConfig
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.MainSTActivity
import com.wx.clean.systemassistant.ui.diary.DiaryFragmentST
import com.wx.clean.systemassistant.ui.home.HomeFragmentST
import com.wx.clean.systemassistant.ui.mortgage.MortgageSTFragment
import com.wx.clean.systemassistant.ui.slim.SlimFragmentST
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainTabsSTTest {
    /**
     * Kept so that the same screen can be recreated through it.
     */
    private lateinit var controller: ActivityController<MainSTActivity>
    private lateinit var main: MainSTActivity

    @Before
    fun setUp() {
        AgreementConfig.setAgreementStatus(true)
        controller = Robolectric.buildActivity(MainSTActivity::class.java).setup()
        main = controller.get()
    }

    /**
     * Tab indexes 0 to 3 map to the container, label and icon views in the same order.
     */
    private fun tab(n: Int) = intArrayOf(R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four)[n]
    private fun text(n: Int) = main.findViewById<TextView>(intArrayOf(R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four)[n])
    /**
     * Gives the drawable resource that an icon was created from, compared against raw resource
     * ids.
     */
    private fun icon(n: Int) = shadowOf(main.findViewById<ImageView>(intArrayOf(R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_four)[n]).drawable).createdFromResId

    private fun click(n: Int) {
        main.findViewById<android.view.View>(tab(n)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Fails if no fragment or more than one is visible, so it also checks that tabs hide each
     * other.
     */
    private fun shown() = main.supportFragmentManager.fragments.single { it.isVisible }

    @Test
    fun tabsShowTheirScreensWithTheChosenLook() {
        val home = shown()
        assertTrue(home is HomeFragmentST)
        val score = home.requireView().findViewById<TextView>(R.id.tv_safe_score).text.toString()
        val screens = listOf(SlimFragmentST::class.java, DiaryFragmentST::class.java, MortgageSTFragment::class.java)
        // Raw resource ids for each tab's selected and normal icon, indexed like the tabs.
        val selected = intArrayOf(2131492977, 2131492981, 2131492979, 2131492975)
        val normal = intArrayOf(2131492976, 2131492980, 2131492978, 2131492974)
        for (n in 1..3) {
            click(n)
            assertEquals(screens[n - 1], shown().javaClass)
            for (k in 0..3) {
                // Only the chosen tab gets the selected colour and icon, and every other tab shows
                // its normal look.
                assertEquals(main.getColor(if (k == n) 2131034161 else 2131034175), text(k).currentTextColor)
                assertEquals(if (k == n) selected[k] else normal[k], icon(k))
            }
        }
        val before = main.supportFragmentManager.fragments.toList()
        click(3)
        // Clicking the tab already shown leaves the fragment list exactly as it was.
        assertEquals(before, main.supportFragmentManager.fragments.toList())
        assertTrue(shown() is MortgageSTFragment)

        click(0)
        // Home comes back as the same instance with its score unchanged, so switching tabs does
        // not rebuild it.
        assertSame(home, shown())
        assertEquals(score, home.requireView().findViewById<TextView>(R.id.tv_safe_score).text.toString())
    }

    @Test
    fun recreatedScreenKeepsOneFragmentPerTab() {
        click(2)
        // After recreation the screen starts on home again with a single home fragment, and
        // opening the diary tab does not add a second diary fragment.
        main = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, main.supportFragmentManager.fragments.count { it is HomeFragmentST })
        assertTrue(shown() is HomeFragmentST)
        click(2)
        assertTrue(shown() is DiaryFragmentST)
        assertEquals(1, main.supportFragmentManager.fragments.count { it is DiaryFragmentST })
    }

    @Test
    fun backTwiceWithinTwoSecondsCloses() {
        main.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // The app reads the wall clock: a second press after 2 s counts as a first one again.
        Thread.sleep(2100)
        main.onBackPressed()
        assertFalse(main.isFinishing)
        // The third press is the second one within two seconds, so it closes.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
