package app.library

import android.content.DialogInterface

class MessageCloseListener(private val onClose: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface, p1: Int) {
        // The close action runs before dismissal, whichever button was pressed.
        onClose()
        p0.dismiss()
    }
}
