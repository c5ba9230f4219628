/*
 * Builds the feed for one downloaded issue, with a section header before each group of articles.
 * On the first load, articles come from the issue layout through LayoutArticlesCallable. On later
 * loads with translation on, fetchPage requests translated articles in chunks and joins the
 * replies with TranslatedArticlesZipper. Both paths end in the same step, which copies section and
 * area data from the layout, adds headers and builds layouts. processResult passes items through
 * unchanged, and articlesLoaded is what isLoaded reports.
 */
package feeds

import android.text.TextUtils
import articles.ViewMode
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.analytics.customprofiles.ResponseMappers
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import storage.LibraryItem
import utils.RetryWithDelay
import app.ComponentHolder
import app.AppContainer
import feedmodel.ArticleLayoutManager
import feedmodel.ArticleItem
import feedmodel.FeedItem
import feedmodel.SectionHeaderItem
import feedmodel.Article
import feedmodel.ArticleArea
import feedmodel.ArticleSection
import feedmodel.IssueLayout
import translation.Translations
import java.util.HashSet
import java.util.LinkedList
import java.util.Locale
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Observable

class IssueArticlesFeed(service: Service?, val libraryItem: LibraryItem) : BaseFeed(service) {

    /**
     * While true, fetchPage skips translation and reads articles from the layout.
     */
    var firstLoad: Boolean = true

    var articlesLoaded: Boolean = false

    fun getLanguageInfo(): Translations.Language {
        return Translations.Language(libraryItem.languageIso, Locale(libraryItem.languageIso).displayName, null)
    }

    fun getTranslationInfo(): Translations.Language? {
        // A null or empty mTranslationIso gives null; otherwise a Language is built with the
        // locale's display name for that code.
        return mTranslationIso?.takeIf { it.isNotEmpty() }?.let { Translations.Language(it, Locale(it).displayName, null) }
    }

    /**
     * Resolved on first access; a missing layout throws at that point, and the message includes
     * the item's title.
     */
    val issue: IssueLayout by lazy { libraryItem.layout ?: throw NullPointerException("Issue layout is null for ${libraryItem.getTitle()}") }
    /**
     * Read once, when the feed is built; later changes to the translation setting don't reach this
     * feed.
     */
    var translationEnabled: Boolean = AppContainer.get().translationModule.translationManager.isEnabled()
    lateinit var layoutManager: ArticleLayoutManager

    init {
        AppContainer.get()
        ComponentHolder.component.injectIssueFeed(this)
    }

    override fun fetchPage(): Observable<List<FeedItem>> {
        // The target language depends on the issue's own language and the text view mode; a null
        // result leaves mTranslationIso as it was.
        if (!firstLoad && translationEnabled) {
            val lang = AppContainer.get().translationModule.translationManager.getTargetLanguage(getLanguageInfo().iso, ViewMode.TEXT_VIEW)
            lang?.let { setTranslationIso(it.iso) }
        }
        return if (!firstLoad && mTranslationIso != null) {
            val requests: MutableList<Single<*>> = ArrayList()
            var i = 0
            // One request is made per step of 40 ids; for example, 100 article ids give requests
            // at i = 0, 40 and 80, three in total.
            while (i < issue.getArticleIds().size) {
                // The service is looked up by the issue's service name.
                val service: Service = AppContainer.get().getServiceManager().getServiceByName(issue.getLibraryItem().serviceName)
                val idChunk = issue.getArticleIdChunk(i)
                val ids = StringBuilder()
                // Ids are joined with a trailing comma, so a chunk of 7, 8 and 9 is sent as
                // "7,8,9,".
                for (id in idChunk) {
                    ids.append(id).append(",")
                }
                val request = ServiceRequest(service, "v1/articles")
                request.addParam("ids", ids.toString())
                request.addParam("articleFields", "1")
                request.addParam("lang", mTranslationIso)
                requests.add(request.execute().observeOn(Schedulers.computation())
                        .map(ResponseMappers.responseMapper)
                        .retryWhen(RetryWithDelay(5, 2_000))
                )
                i += 40
            }
            // zip emits only once every chunk request has succeeded, so if any one fails after its
            // retries, the whole fetch fails.
            Single.zip(requests, TranslatedArticlesZipper(this))
        } else {
            Single.fromCallable(LayoutArticlesCallable(this))
        }.flatMapObservable { articles: List<Article> ->
            if (!firstLoad && mTranslationIso != null) {
                AppContainer.get().analytics.trackTranslation(
                    issue.getLibraryItem().cid,
                    issue.getLibraryItem().issueDateString,
                    mTranslationIso,
                    issue.getLibraryItem().languageIso
                )
            }
            articlesLoaded = true

            val feedItems: MutableList<FeedItem> = LinkedList()
            val imageIds: MutableSet<String> = HashSet()
            var lastGroup: String? = null
            articles.forEach { article ->
                val layoutArticle = issue.displayArticles.find { it.articleId == article.articleId }
                article.plainArticle = layoutArticle?.plainArticle ?: ArticleSection()
                article.articleArea = layoutArticle?.articleArea ?: ArticleArea()

                // A header is added whenever the section name differs from the one before. For
                // example, sections A, A, B, A give three headers, since only neighbouring
                // articles are compared.
                if (!TextUtils.equals(lastGroup, article.plainArticle.name)) {
                    lastGroup = article.plainArticle.name
                    feedItems.add(SectionHeaderItem(lastGroup, article.plainArticle.color))
                    // The image set is per section, so the same image can appear again under a
                    // later header.
                    imageIds.clear()
                }
                val imageId = article.getImageId()
                // Within a section, any article whose image id was already used is dropped.
                if (!imageIds.contains(imageId)) {
                    // An existing layout is kept, and only articles without one get a new layout
                    // from layoutManager.
                    if (article.layoutInfo == null) {
                        article.layoutInfo = layoutManager.createLayout(article)
                    }
                    val options = ArticleItem.Options(true, true, true, true, 48)
                    feedItems.add(ArticleItem(article, options))
                    imageIds.add(imageId)
                }
            }
            return@flatMapObservable Observable.just(feedItems)
        }
    }

    override fun getFeedKey(): String {
        return ""
    }

    override fun isLoaded(): Boolean {
        return articlesLoaded
    }

    override fun processResult(data: List<FeedItem>): Observable<List<FeedItem>> {
        // Items are already built in fetchPage, so they are passed through as they are.
        return Observable.just(data)
    }

    override fun reset() {
        // Only the loaded flag is cleared; firstLoad and the translation code stay unchanged.
        articlesLoaded = false
    }

}
