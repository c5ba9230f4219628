package smartmenu

import android.content.Context
import android.view.View
import app.AppContainer
import articles.Article
import articles.Publication
import bookmarks.Comment
import bookmarks.PageSet
import com.newspaperdirect.pressreader.android.core.Service

/** Which items the actions popup may offer; by default the ones that need the backend follow the service. */
class PopupConfig(service: Service?) {
    var showPageView = true
    var showTextView = true
    var showTranslate = service != null
    var showComments = service != null
    var showSaveToCollection = service != null
    var showListen = true
    var showShare = service != null
    var showCopy = true
    var showFontSize = true
    var showVotes = service != null
}

/** The actions popup as its presenter sees it. */
interface SmartPopupView {
    fun refresh()
    fun showHtml(html: String)
    fun showComments(article: Article?, comment: Comment?)
    fun getConfig(): PopupConfig
    fun attachPresenter(presenter: SmartPopupPresenter?)
    fun detachPresenter()
    fun showPageMenu(anchorX: Int, anchorY: Int, currIndex: Int, allowSettings: Boolean, allowShare: Boolean, allowCreatePageSet: Boolean)
    fun attachAnchor(anchorView: View?)
    fun showArticleMenu(article: Article?, pageSet: PageSet?, anchorX: Int, anchorY: Int, currIndex: Int)
    fun showTextMenu(allowTranslate: Boolean)
    fun accept(list: List<*>)
}

/** What the popup's items ask of the reading screen that shows it. */
interface SmartPopupPresenter {
    fun openSettings()
    fun openArticle(id: String, issueKey: String?)
    fun handleActionOne(article: Article?)
    fun handleActionTwo(article: Article?)
    fun handleActionThree(article: Article?, source: Publication?)
    fun handleDownload()
    fun onPopupDismissed()
    fun openReading(mode: String, article: Article?)
    fun openComments(article: Article)
}

/**
 * The reading screen's presenter: comments open in the popup itself; every other request goes to the
 * reading screens through the router.
 */
class ReadingPresenter(private val context: Context, private val view: SmartPopupView) : SmartPopupPresenter {
    private val router get() = AppContainer.get().router()

    override fun openSettings() = router.openSettings(context)

    override fun openArticle(id: String, issueKey: String?) = router.openReading(context, "article", id, issueKey, null)

    override fun handleActionOne(article: Article?) = openReading("action_one", article)

    override fun handleActionTwo(article: Article?) = openReading("action_two", article)

    override fun handleActionThree(article: Article?, source: Publication?) =
        router.openReading(context, "action_three", article?.getId(), article?.getIssueKey(), source?.getKey())

    override fun handleDownload() = openReading("download", null)

    override fun onPopupDismissed() {}

    override fun openReading(mode: String, article: Article?) =
        router.openReading(context, mode, article?.getId(), article?.getIssueKey(), article?.getPublication()?.getKey())

    override fun openComments(article: Article) = view.showComments(article, null)
}
