/*
 * Popup item listeners for an article: each one dismisses the popup first and then acts, mostly by
 * asking the popup's presenter to open a screen under a tag that names the item. When the
 * presenter is null those calls do nothing, so the click only closes the popup.
 */
package app.articledetails

import actions.ActionDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.AppContainer
import articles.Article

/** The article's text as read aloud or copied: its items, one per line. */
fun Article.plainText() = getItems().joinToString("\n") { it.text }

class TextViewClickListener(private val popup: ArticleActionsPopup, private val article: Article) : ActionDialog.Listener {
    override fun onAction(which: Int) {
        popup.dismiss()
        popup.presenter?.openReading("text_view", article)
    }
}

/**
 * article may be null here and is passed on unchanged to openReading.
 */
class TranslateClickListener(private val popup: ArticleActionsPopup, private val article: Article?) : ActionDialog.Listener {
    override fun onAction(which: Int) {
        popup.dismiss()
        popup.presenter?.openReading("translate", article)
    }
}

class CommentsClickListener(private val popup: ArticleActionsPopup, private val article: Article) : ActionDialog.Listener {
    override fun onAction(which: Int) {
        popup.dismiss()
        popup.presenter?.openComments(article)
    }
}

/** Stops the speech when it is playing; otherwise reads the article aloud (a page is read by the reading screen). */
class ListenClickListener(private val popup: ArticleActionsPopup, private val article: Article?) : ActionDialog.Listener {
    override fun onAction(which: Int) {
        popup.dismiss()
        val speech = AppContainer.get().textToSpeech()
        // Order matters: a click while speech plays only stops it, even for a different article;
        // with speech idle and an article given, its text is spoken; with neither, the reading
        // screen opens under "listen".
        when {
            speech.isSpeaking() -> speech.stop()
            article != null -> speech.speak(article.plainText())
            else -> popup.presenter?.openReading("listen", null)
        }
    }
}

class CopyClickListener(private val popup: ArticleActionsPopup, private val article: Article) : ActionDialog.Listener {
    override fun onAction(which: Int) {
        popup.dismiss()
        // The clip's label is the article title and its content is the same newline-joined text
        // that is read aloud.
        val clipboard = popup.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(article.getTitle(), article.plainText()))
    }
}

/** The popup's Page view item. */
class PageViewClickListener(private val popup: ArticleActionsPopup, private val article: Article) : ActionDialog.Listener {
    override fun onAction(which: Int) {
        popup.dismiss()
        popup.presenter?.openReading("page_view", article)
    }
}
