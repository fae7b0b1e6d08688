/*
 * Launches the app's launcher activity under Robolectric while StubServer runs, and lets the main
 * looper run for three seconds. It then renders the activity window, plus any dialog that is
 * showing, into one PNG.
 */
package com.wx.clean.systemassistant

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import java.io.File
import java.time.Duration

/**
 * Starts the app as Android's launcher does (README: the start command), with the stub server on
 * 127.0.0.1; prints the activity that shows and writes a picture of its window to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Takes the first activity that answers the launcher intent. The list is empty, and [0]
        // throws, when none is declared.
        val info = app.packageManager.queryIntentActivities(launch, 0)[0].activityInfo
        launch.setClassName(app, info.name)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(cls, launch).setup().get()
        // Three seconds of main-looper time let delayed posts and startup work run before the
        // screen is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        println("Showing: " + activity.javaClass.name)

        val root = activity.window.decorView
        // The decor view must be laid out with a nonzero size, because createBitmap rejects zero
        // width or height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // A dialog has its own window outside the activity's decor view, so it is measured, laid
        // out and drawn on its own.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            val view = dialog.window!!.decorView
            // The dialog gets 90% of the width and is centred over a dimmed backdrop. With a
            // 1080px root it is 972px wide and shifted 54px to the right.
            val width = root.width * 9 / 10
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.AT_MOST))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            canvas.drawARGB(110, 0, 0, 0)
            canvas.translate(((root.width - width) / 2).toFloat(), ((root.height - view.measuredHeight) / 2).toFloat())
            view.draw(canvas)
            println("Dialog: " + dialog.javaClass.name)
        }
        val out = File("target/start.png")
        out.parentFile.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect.
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: " + out.absolutePath)
        StubServer.stop()
    }
}
