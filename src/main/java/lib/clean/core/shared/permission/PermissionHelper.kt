/*
 * Storage permission flows. check explains in PermissionDialog before asking. request asks through
 * a short-lived PermissionSTFragment that runs the block only when every permission is granted.
 * requestAllPermissions opens the all-files settings screen on Android 11 and later. In each path
 * the block runs only while access is present, and a refusal drops it with no callback.
 */
package lib.clean.core.shared.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.dialog.PermissionDialog
import app.update.util.ActivityLauncher

/**
 * Storage permissions: asked through a headless fragment that runs the block once they are granted.
 */
object PermissionHelper {
    @JvmField
    val PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Runs block when storage access is granted, else explains in PermissionDialog first, whose
     * confirm asks for it.
     */
    fun check(activity: FragmentActivity, block: () -> Unit) {
        if (granted(activity, PERMISSIONS)) {
            block()
            return
        }
        PermissionDialog(activity, 0).apply {
            setListener(object : PermissionDialog.OnClickAgreeListener {
                override fun onClickAgree() {
                    request(activity, *PERMISSIONS, block = block)
                }
            })
        }.show()
    }

    fun request(activity: FragmentActivity, vararg perms: String, block: () -> Unit) {
        if (granted(activity, perms)) {
            block()
        } else {
            attach(activity, block).requestPermissions(arrayOf(*perms), 1)
        }
    }

    /**
     * All-files access on Android 11+, asked on its settings screen; below 11 the block runs at once.
     */
    fun requestAllPermissions(activity: FragmentActivity, block: () -> Unit) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
            block()
        } else {
            // The result code is ignored. Access is checked again on return, and the block runs
            // only if the user turned it on.
            ActivityLauncher(activity).startActivityForResult(
                Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName))
            ) { _, _ -> if (Environment.isExternalStorageManager()) block() }
        }
    }

    private fun granted(context: Context, perms: Array<out String>) =
        perms.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    private fun attach(activity: FragmentActivity, block: () -> Unit) = PermissionSTFragment().also {
        it.block = block
        // commitNow attaches the fragment synchronously, so requestPermissions can be called on it
        // right after.
        activity.supportFragmentManager.beginTransaction().add(it, null).commitNow()
    }

    class PermissionSTFragment : Fragment() {
        var block: (() -> Unit)? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            // An interrupted request returns empty results, which count as denied, as does any
            // single refused permission.
            done(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }

        private fun done(granted: Boolean) {
            // The fragment removes itself after its one result, and allowing state loss keeps the
            // removal from throwing after state was saved. block lives only in this instance, so a
            // fragment the system re-creates has it null and runs nothing.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            if (granted) block?.invoke()
        }
    }
}
