/*
 * Drives a version-update prompt. init fills the title and release notes; for a forced update it
 * hides cancel and blocks back-key dismissal. Tapping confirm locks the button, shows the progress
 * bar and starts ApkUpdater. Its callbacks update the bar and label, hand the downloaded file to
 * the installer, and re-enable the button on error.
 */
package app.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.update.ApkUpdater
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.util.ToastSTUtils

/**
 * Offers a new version. Update downloads it from downloadUrl with progress and hands the file to
 * the installer; a must-update version has no cancel and cannot be dismissed.
 */
class VersionDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : BaseDialog(activity) {

    override fun getContentViewId(): Int {
        return R.layout.dialog_version
    }

    override fun init() {
        // setCancelable(false) stops back-key and outside-touch dismissal for forced updates;
        // dismiss calls from code still close it.
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        findViewById<TextView>(R.id.tv_cancel).visibility = if (mustUpdate) View.GONE else View.VISIBLE
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.tv_sure).setOnClickListener {
            download()
        }
    }

    private fun download() {
        val tvSure = findViewById<TextView>(R.id.tv_sure)
        val pbUpdate = findViewById<ProgressBar>(R.id.pb_update)
        // Disabling the button stops a second tap from starting another download while one runs.
        tvSure.isEnabled = false
        pbUpdate.visibility = View.VISIBLE
        ApkUpdater.getInstance(activity).setDownloadUrl(downloadUrl).setListener(object : ApkUpdater.UpdateListener {
            override fun onStart() {
            }

            override fun onProgress(total: Long, current: Long) {
                // The percent is an integer, e.g. current 3500 of total 10000 gives 35;
                // multiplying by 100 before the Long division keeps small fractions from
                // truncating to 0.
                pbUpdate.progress = (100 * current / total).toInt()
                tvSure.text = "下载中 ${pbUpdate.progress}%"
            }

            override fun onComplete() {
            }

            override fun onDownloaded(filePath: String) {
                pbUpdate.progress = 100
                tvSure.isEnabled = true
                tvSure.text = "立即更新"
                // Installation starts before dismissal; for a forced update the dialog stays open
                // with the button re-enabled, and a tap downloads again.
                ApkUpdater.installApk(activity, filePath, null)
                if (!mustUpdate) dismiss()
            }

            // The button is re-enabled so a new tap restarts the download; the progress bar keeps
            // its last value.
            override fun onError(exception: Exception) {
                tvSure.isEnabled = true
                tvSure.text = "立即更新"
                ToastSTUtils.showShort("下载失败，请重试")
            }
        }).download()
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }
}
