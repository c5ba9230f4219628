package analytics

import articles.Article
import logging.AppLog

/** Records which articles the user acts on. */
class ArticleTracker {
    val tracked = ArrayList<String>()

    fun trackArticle(article: Article) {
        tracked.add(article.getId())
        AppLog.LOGGER.debug("article %s", article.getId())
    }
}
