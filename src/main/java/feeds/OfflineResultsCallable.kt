/*
 * Searches the articles stored for cached feeds and returns one row per matching article, in
 * cursor order.
 */
package feeds

import com.google.gson.JsonParser
import java.util.concurrent.Callable
import feedmodel.FeedItem
import feedmodel.Article
import storage.SqlHelper
import storage.ArticlesDatabase
import app.AppContainer

/** Offline search: the stored articles whose title holds the query, each once. */
class OfflineResultsCallable(val feed: SearchFeed) : Callable<List<FeedItem>> {
    override fun call(): List<FeedItem> {
        val found = LinkedHashMap<String, Article>()
        val db = ArticlesDatabase(AppContainer.get().context).helper.getDatabase()
        // LIKE matches the text anywhere in the JSON, body fields included, so it only narrows the
        // candidates; a null cursor yields no rows.
        SqlHelper.query(db, "articles", arrayOf("article_json"), "article_json LIKE ?", arrayOf("%${feed.params.text}%"), null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val article = Article(JsonParser.parseString(cursor.getString(0)).asJsonObject)
                // The title decides: the text must appear in Title, ignoring case, so an article
                // that has it only in the body is dropped.
                if (article.json["Title"]?.asString?.contains(feed.params.text, ignoreCase = true) == true) {
                    // One article can be stored under several collections, so the first copy per
                    // id wins.
                    found.putIfAbsent(article.articleId, article)
                }
            }
        }
        return BaseFeed.articleRows(found.values.toList())
    }
}
