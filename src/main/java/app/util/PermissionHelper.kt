package app.util

import android.view.View

object PermissionHelper {
    fun onClick(view: View, block: () -> Unit) {
        view.setOnClickListener { block() }
    }
}
