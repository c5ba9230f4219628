/*
 * Runs the close callback before dismissing the dialog, whichever button was clicked.
 */
package app.library

import android.content.DialogInterface

class MessageCloseListener(private val onClose: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        onClose()
        dialog.dismiss()
    }
}
