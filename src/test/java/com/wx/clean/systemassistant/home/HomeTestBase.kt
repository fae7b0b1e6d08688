/*
 * Sets up the home-screen tests by fixing RxJava schedulers, consent, permissions and battery
 * state before launching the main screen. It also supplies helpers that tap, open and answer
 * screens the way Robolectric needs. The computation scheduler is swapped for timer, so anything
 * delayed on it waits until a test calls advanceTimeBy, while main-looper work waits on idle.
 * resetRx puts the RxJava hooks back after each test.
 */
package com.wx.clean.systemassistant.home

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.config.AgreementConfig
import com.wx.clean.systemassistant.ui.MainSTActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import lib.clean.core.shared.permission.PermissionHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the app as a user would after consent, with storage access and a battery at 80%. */
abstract class HomeTestBase {
    protected val app: Application = RuntimeEnvironment.getApplication()
    protected val timer = TestScheduler()
    protected lateinit var main: MainSTActivity

    @Before
    fun startApp() {
        // Delays on the computation scheduler pass only when a test advances timer. I/O work runs
        // at once on the calling thread, so scans finish within the click or setup that starts
        // them.
        RxJavaPlugins.setComputationSchedulerHandler { timer }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        AgreementConfig.setAgreementStatus(true)
        shadowOf(app).grantPermissions(*PermissionHelper.PERMISSIONS)
        // EXTRA_LEVEL 40 over EXTRA_SCALE 50 gives 40 / 50 = 80%.
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
        )
        // Built last, after all of the state above is in place, since setup runs the whole
        // create-to-resume sequence.
        main = Robolectric.buildActivity(MainSTActivity::class.java).setup().get()
    }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /**
     * The 600 ms default moves the main looper's clock forward and runs whatever falls due;
     * idle(0) runs only what is already due.
     */
    protected fun idle(millis: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Taps a view once the double-tap guard has passed; returns the screen it opened, if any. */
    protected fun tap(a: Activity, id: Int): Intent? {
        idle()
        a.findViewById<View>(id).performClick()
        idle(0)
        return shadowOf(a).nextStartedActivity
    }

    protected fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Suppress("UNCHECKED_CAST")
    protected fun <T : Activity> open(intent: Intent?, type: Class<T>): T {
        // Fails unless the intent targets type, then builds that screen with the intent and idles
        // so its first posted work runs.
        assertEquals(type.name, intent!!.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** Answers the system's permission screen that [ask] opened, as the user would. */
    protected fun answer(ask: Intent?, granted: Boolean) {
        val names = ask!!.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // Granting in the shadow app first keeps later permission checks in line with the result
        // delivered below.
        if (granted) shadowOf(app).grantPermissions(*names)
        val results = IntArray(names.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(main).receiveResult(
            ask, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results)
        )
        idle(0)
    }
}
