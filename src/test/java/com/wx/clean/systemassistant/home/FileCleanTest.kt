/*
 * Drives the photo, video, audio, deep-clean and WeChat cleaning screens against real files
 * written under Robolectric's external storage. It also covers the storage tab's free-space
 * figures and the permission gate in front of one of that tab's entries. Each test writes files
 * with files(), then opens a screen through the base class's tap and open so that click guards and
 * posted work run. It then checks list sizes, labels and what is left on disk. selectNineAndDelete
 * holds the shared select-then-delete flow and expects exactly ten listed files, so the nine-file
 * cap is hit on the last click.
 */
package com.wx.clean.systemassistant.home

import android.app.Activity
import android.app.AppOpsManager
import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DeleteConfirmDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.dialog.DeleteSuccessSTDialog
import com.wx.clean.systemassistant.fileutils.VideoSTPhoto
import com.wx.clean.systemassistant.ui.home.AudioFileSTActivity
import com.wx.clean.systemassistant.ui.home.DeepSTClearActivity
import com.wx.clean.systemassistant.ui.home.FinishSTActivity
import com.wx.clean.systemassistant.ui.home.VideoPhotoSTActivity
import com.wx.clean.systemassistant.ui.home.WeSTChatClearActivity
import com.wx.clean.systemassistant.view.CircleSTProgress
import lib.clean.core.shared.permission.PermissionHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileCleanTest : HomeTestBase() {
    /**
     * A getter, so each use asks Environment afresh rather than keeping one File.
     */
    private val root get() = Environment.getExternalStorageDirectory()

    /**
     * Creates each path under the storage root with its parent folders and one byte of content, so
     * every file exists and is non-empty; the files come back in the order given.
     */
    private fun files(vararg paths: String) = paths.map { File(root, it).apply { parentFile!!.mkdirs(); writeText("x") } }

    /**
     * Both list screens keep their rows under the same view id, and the cast lets tests read data
     * and the empty view without knowing the row type.
     */
    private fun adapter(a: Activity) = a.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>

    /** Selects all ten listed files (the tenth is refused), then deletes the nine chosen. */
    private fun selectNineAndDelete(a: Activity, label: (Int) -> String, listed: List<File>) {
        // Starts from nothing chosen, with the clear button disabled.
        assertEquals(label(0), text(a, R.id.tv_select_count))
        assertFalse(a.findViewById<View>(R.id.tv_clear).isEnabled)
        val list = a.findViewById<RecyclerView>(R.id.recycler_view)
        // Clicks rows 0 to 9 in turn, so the tenth click is refused with the cap toast and the
        // count stops at nine; each row must already be laid out, or the !! fails.
        for (i in 0..9) list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        assertEquals("一次最多删除9个文件", ShadowToast.getTextOfLatestToast())
        assertEquals(label(9), text(a, R.id.tv_select_count))
        // Lets the click guard pass before the clear tap, as tap() does in the base class.
        idle()
        a.findViewById<View>(R.id.tv_clear).performClick()
        // The confirm dialog repeats the chosen count; accepting it removes nine of the ten rows
        // and files, resets the label and shows the success dialog.
        val confirm = ShadowDialog.getLatestDialog() as DeleteConfirmDialog
        assertEquals("您勾选了9个文件，是否确认删除？", text(confirm, R.id.tv_content))
        confirm.findViewById<View>(R.id.tv_sure).performClick()
        // idle(0) runs only the main-looper work that is already due.
        idle(0)
        assertEquals(1, adapter(a).data.size)
        assertEquals(1, listed.count { it.exists() })
        assertEquals(label(0), text(a, R.id.tv_select_count))
        assertTrue(ShadowDialog.getLatestDialog() is DeleteSuccessSTDialog)
    }

    private fun text(d: Dialog, id: Int) = d.findViewById<TextView>(id).text.toString()

    @Test
    fun photosAndVideosAreListedSelectedAndDeleted() {
        // Ten photos fill the list exactly so the cap is reached; the video and audio files check
        // that the photo screen leaves other kinds out, as the asserted size of 10 shows.
        val photos = files(*Array(10) { "DCIM/p$it.jpg" })
        files("Movies/v.mp4", "Music/a.mp3")
        val a = open(tap(main, R.id.ll_tpzq), VideoPhotoSTActivity::class.java)
        // After open's 600 ms idle the scan has finished, and its progress view is hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.rl_scaning).visibility)
        assertEquals("图片专清", text(a, R.id.tv_title))
        assertEquals(10, adapter(a).data.size)
        selectNineAndDelete(a, { "已选择${it}张" }, photos)

        // The video entry reuses the same screen class but lists only the one video.
        val videos = open(tap(main, R.id.ll_dspzq), VideoPhotoSTActivity::class.java)
        assertEquals(listOf("v.mp4"), adapter(videos).data.map { File((it as VideoSTPhoto).path).name })
    }

    @Test
    fun emptyStorageShowsEmptyView() {
        val a = open(tap(main, R.id.ll_tpzq), VideoPhotoSTActivity::class.java)
        // With no files written, the adapter falls back to its empty view.
        assertTrue(adapter(a).hasEmptyView())
    }

    @Test
    fun deepCleanOpensVideosWithPhotosAndAudio() {
        files("DCIM/p.jpg", "Movies/v.mp4")
        val deep = open(tap(main, R.id.rl_sdql), DeepSTClearActivity::class.java)
        val both = open(tap(deep, R.id.ll_video_photo), VideoPhotoSTActivity::class.java)
        // Videos come first in the combined list and photos after them, even though the photo was
        // written first.
        assertEquals(listOf("v.mp4", "p.jpg"), adapter(both).data.map { File((it as VideoSTPhoto).path).name })
        assertEquals(AudioFileSTActivity::class.java.name, tap(deep, R.id.ll_audio)!!.component!!.className)
        // The done button hands the finish screen from_statu 5, where the WeChat screen passes 6.
        assertEquals(5, tap(deep, R.id.tv_done)!!.getIntExtra("from_statu", 0))
    }

    @Test
    fun audioFilesAreListedSelectedAndDeleted() {
        val audio = files(*Array(10) { "Music/a$it.mp3" })
        // Opened directly with an explicit intent rather than through a home tap.
        val a = open(Intent(app, AudioFileSTActivity::class.java), AudioFileSTActivity::class.java)
        assertEquals(10, adapter(a).data.size)
        selectNineAndDelete(a, { "已选择${it}个" }, audio)
    }

    @Test
    fun weChatFilesAreTotalledAndDeleted() {
        // 1 MiB under the first folder plus 512 KiB under the second make 1.5 MiB, shown as
        // 1.50MB. Sizes are therefore summed over both folders in 1024-based units with two
        // decimals.
        File(root, "tencent/MicroMsg/a").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1024 * 1024)) }
        File(root, "Android/data/com.tencent.mm/b").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(512 * 1024)) }
        val a = open(tap(main, R.id.ll_wxzq), WeSTChatClearActivity::class.java)
        assertEquals("1.50MB", text(a, R.id.tv_size))
        val finish = tap(a, R.id.tv_clear)
        // Clearing removes both folders themselves, not just the files inside them.
        assertFalse(File(root, "tencent/MicroMsg").exists() || File(root, "Android/data/com.tencent.mm").exists())
        assertEquals(FinishSTActivity::class.java.name, finish!!.component!!.className)
        assertEquals(6, finish.getIntExtra("from_statu", 0))
    }

    @Test
    fun storageTabShowsFreeShare() {
        // 60 GiB in all, 12.5 GiB free, in 4 KiB blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 15728640, 3276800, 3276800)
        main.findViewById<View>(R.id.ll_two).performClick()
        idle()
        // 3276800 of 15728640 blocks free is about 20.8%; the text and both bars show 20, so the
        // share is cut to a whole number rather than rounded.
        assertEquals("20", text(main, R.id.tv_used_space))
        assertEquals(20, main.findViewById<ProgressBar>(R.id.progressbar).progress)
        assertEquals(20, main.findViewById<CircleSTProgress>(R.id.cp_slim).progress)
        assertEquals("手机空间还剩12.5GB(60.0GB)", text(main, R.id.tv_av_tot_memory))
    }

    @Test
    fun screensOpenOnlyOncePermissionsAreGranted() {
        ShadowEnvironment.addExternalDir("emulated")
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // MODE_ERRORED on the all-files-access app op, together with the denied runtime
        // permissions, leaves the entry with no storage access.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
        shadowOf(app).denyPermissions(*PermissionHelper.PERMISSIONS)
        main.findViewById<View>(R.id.ll_two).performClick()
        // Denying the runtime request opens nothing.
        answer(tap(main, R.id.ll_dspql), false)
        assertNull(shadowOf(main).nextStartedActivity)

        // Granting the runtime permissions is not enough, because the app then sends the user to
        // the all-files-access settings page.
        answer(tap(main, R.id.ll_dspql), true)
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.action)
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        // Returning from settings with the op allowed lets the entry open its screen, passing
        // file_type 3.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null)
        assertEquals(3, shadowOf(main).nextStartedActivity.getIntExtra("file_type", 0))
    }
}
