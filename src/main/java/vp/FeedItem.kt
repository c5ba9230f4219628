package vp

import xj.Article

/** A row of a feed. */
abstract class FeedItem

class ArticleItem(val article: Article, val options: Options) : FeedItem() {
    class Options(val showImage: Boolean, val showSection: Boolean, val showSource: Boolean,
                  val showActions: Boolean, val imageSizeDp: Int)
}

class SectionHeaderItem(val name: String?, val color: Int) : FeedItem()
