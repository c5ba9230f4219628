/*
 * Wrapper that passes each page of the inner feed through while writing the page's article JSON to
 * the articles table. On a fetch error it reads the stored articles back as rows through the inner
 * feed's processing. The feed key and loaded state come from the inner feed, and reset resets
 * both.
 */
package feeds

import android.content.ContentValues
import app.AppContainer
import feedmodel.ArticleItem
import feedmodel.FeedItem
import feedmodel.Article
import storage.ArticlesDatabase
import io.reactivex.rxjava3.internal.operators.observable.ObservableFromCallable
import io.reactivex.rxjava3.core.Observable

/**
 * Keeps [feed]'s articles in the app's articles database under [collectionId] (a fetch after a reset
 * replaces them); when the feed cannot be fetched, the stored articles are shown.
 */
class CachedFeed<T : BaseFeed>(val feed: T, val collectionId: String) : BaseFeed(null) {
    val database = ArticlesDatabase(AppContainer.get().context)
    /**
     * True after construction or reset, so the next save deletes the collection's rows first and
     * later pages append. For example, after a reset, pages of 3 and then 2 articles leave 5 rows.
     */
    private var replaceStored = true

    override fun fetchPage(): Observable<List<FeedItem>> = feed.fetchPage()
        .doOnNext { save(it) }
        .onErrorResumeNext {
            // The stored rows go through the inner feed's processResult, so its language handling
            // applies to them too.
            ObservableFromCallable(ArticlesLoader(this)).flatMap { stored ->
                feed.processResult(articleRows(stored!!.map { Article(it.asJsonObject) }))
            }
        }

    private fun save(items: List<FeedItem>) {
        val db = database.helper.getDatabase()
        if (replaceStored) db.delete("articles", "collection_id = ?", arrayOf(collectionId))
        replaceStored = false
        // Only article rows are stored; section headers and other rows are not.
        items.filterIsInstance<ArticleItem>().forEach {
            db.insert("articles", null, ContentValues().apply {
                put("collection_id", collectionId)
                put("article_json", it.article.json.toString())
            })
        }
    }

    override fun getFeedKey(): String = feed.getFeedKey()

    /**
     * The wrapper never runs fetchItems itself, so its own flag would stay false.
     */
    override fun isLoaded(): Boolean = feed.isLoaded()

    override fun reset() {
        feed.reset()
        replaceStored = true
    }

    override fun setLanguageApplier(applier: LanguageApplier) {
        super.setLanguageApplier(applier)
        feed.setLanguageApplier(applier)
    }
}
