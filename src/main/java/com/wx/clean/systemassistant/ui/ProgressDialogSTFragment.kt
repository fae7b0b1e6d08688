/*
 * Shows a platform ProgressDialog inside a DialogFragment. show stores the message resource and
 * cancelability, and onCreateDialog then builds the dialog with that message.
 */
package com.wx.clean.systemassistant.ui

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class ProgressDialogSTFragment : DialogFragment() {
    private var messageId = 0

    companion object {
        fun newInstance() = ProgressDialogSTFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ProgressDialog(requireContext()).apply { setMessage(getString(messageId)) }
    }

    /**
     * messageId must be set before the dialog is created, because onCreateDialog reads it there.
     */
    fun show(fragmentManager: FragmentManager, @StringRes message: Int, cancelable: Boolean) {
        messageId = message
        isCancelable = cancelable
        show(fragmentManager, "progressDialogSTFragment")
    }
}
