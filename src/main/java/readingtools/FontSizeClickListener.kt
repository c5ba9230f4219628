package readingtools

import actions.ActionDialog
import app.articledetails.ArticleActionsPopup

/** The Font size item: the reading screen shows its text-size control. */
class FontSizeClickListener(private val popup: ArticleActionsPopup) : ActionDialog.Listener {
    override fun onAction(which: Int) {
        popup.dismiss()
        popup.presenter?.openReading("font_size", null)
    }
}
