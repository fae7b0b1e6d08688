package app.ext

import android.view.View
import app.util.PermissionHelper

fun bindCheck(view: View, block: () -> Unit) = PermissionHelper.onClick(view, block)
