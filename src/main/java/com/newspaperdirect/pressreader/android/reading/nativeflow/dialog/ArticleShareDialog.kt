/*
 * Dialog titled with the article and holding one share button. A tap asks the shared share manager
 * for share data for the active service and this article's publication. The answer is handled on
 * the main thread: it opens the share sheet and then closes the dialog.
 */
package com.newspaperdirect.pressreader.android.reading.nativeflow.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import app.AppContainer
import articles.Article
import com.newspaperdirect.manilatimes.R
import errors.ErrorLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import navigation.RouterHelper
import services.ActiveService

/** Offers to share the article; sharing opens the Android share sheet with what the backend gives. */
class ArticleShareDialog(context: Context, private val article: Article) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTitle(article.getTitle())
        setContentView(Button(context).apply {
            setText(R.string.btn_share)
            setOnClickListener { share() }
        })
    }

    private fun share() {
        val shareManager = AppContainer.get().shareManager
        // The share sheet needs the activity that hosts this dialog's context, not only the
        // context itself.
        val activity = RouterHelper.activityOf(context)
        // The result shows UI and dismisses, so it must run on the main thread; a failure goes to
        // the shared error logger and leaves the dialog open.
        shareManager.share(activity, ActiveService.get(), article, article.getPublication(), null, emptySet())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ shareManager.showShareSheet(activity, it); dismiss() }, ErrorLogger.INSTANCE)
    }
}
