package actions

import app.articledetails.ArticleActionsPopup

/** The Settings item: closes the popup and opens the settings. */
class SettingsClickListener(private val popup: ArticleActionsPopup, kind: Int) : ActionDialog.Listener {
    override fun onAction(which: Int) {
        popup.dismiss()
        popup.presenter?.openSettings()
    }
}
