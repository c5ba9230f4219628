package actions

/** The actions a dialog or menu offers; each item's listener gets the chosen position. */
class ActionDialog {
    fun interface Listener {
        fun onAction(which: Int)
    }
}
