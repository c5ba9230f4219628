package feedmodel

import storage.LibraryItem

/** The layout of a downloaded issue: its articles in display order. */
class IssueLayout(private val libraryItem: LibraryItem, val displayArticles: List<Article>) {
    fun getLibraryItem(): LibraryItem = libraryItem

    fun getArticleIds(): List<String> = displayArticles.map { it.articleId }

    /** The (at most) 40 article ids that start at [start]. */
    fun getArticleIdChunk(start: Int): Iterable<String> = getArticleIds().drop(start).take(40)
}
