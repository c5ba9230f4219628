package com.appsflyer.internal

import actions.ActionDialog
import app.articledetails.ArticleActionsPopup
import articles.Article

/** The popup's Page view item. */
class d_2(private val popup: ArticleActionsPopup, private val article: Article) : ActionDialog.Listener {
    override fun onAction(which: Int) {
        popup.dismiss()
        popup.presenter?.openReading("page_view", article)
    }
}
