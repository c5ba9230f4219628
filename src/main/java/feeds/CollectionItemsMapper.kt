package feeds

import feedmodel.ArticleItem
import feedmodel.FeedItem

/** Gives each article of a collection page the layout the feed's layout manager picks ([original] is the page before processing). */
class CollectionItemsMapper(val original: List<FeedItem>, val feed: CollectionFeed) : (List<FeedItem>) -> List<FeedItem> {
    override fun invoke(items: List<FeedItem>): List<FeedItem> {
        items.filterIsInstance<ArticleItem>().forEach {
            if (it.article.layoutInfo == null) it.article.layoutInfo = feed.layoutManager.createLayout(it.article)
        }
        return items
    }
}
