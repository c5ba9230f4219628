/*
 * Rows a feed lists: article rows with display options, and section headers with a name and color.
 */
package feedmodel

/** A row of a feed. */
abstract class FeedItem

class ArticleItem(val article: Article, val options: Options) : FeedItem() {
    class Options(showImage: Boolean, showSection: Boolean, showSource: Boolean, showActions: Boolean, imageSizeDp: Int)
}

class SectionHeaderItem(val name: String?, val color: Int) : FeedItem()
