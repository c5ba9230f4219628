package feeds

import feedmodel.Article

/** Joins the translated chunks in the issue's order; an article the backend did not translate stays as in the layout. */
class TranslatedArticlesZipper(val feed: IssueArticlesFeed) : (Array<Any>) -> List<Article> {
    override fun invoke(chunks: Array<Any>): List<Article> {
        val translated = chunks.flatMap { it as List<*> }.filterIsInstance<Article>().associateBy { it.articleId }
        return feed.issue.displayArticles.map { translated[it.articleId] ?: it }
    }
}
