package app.ext

import android.view.View

fun bindCheck(view: View, block: () -> Unit) {
    view.setOnClickListener { block() }
}
