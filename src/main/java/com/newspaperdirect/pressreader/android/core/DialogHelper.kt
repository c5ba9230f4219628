/*
 * Builds two dialogs without showing them. One is a cancellable progress dialog that reports
 * cancellation to the caller's listener. The other is an error alert whose only OK button just
 * closes it.
 */
package com.newspaperdirect.pressreader.android.core

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface

/** Builds the app's common dialogs. */
class DialogHelper {
    fun createProgressDialog(context: Context, message: CharSequence, onCancel: DialogInterface.OnCancelListener): ProgressDialog =
        ProgressDialog(context).apply {
            setMessage(message)
            setCancelable(true)
            setOnCancelListener(onCancel)
        }

    fun createErrorDialog(context: Context, title: String, message: String?): android.app.Dialog =
        androidx.appcompat.app.AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok, null).create()

    companion object
}
