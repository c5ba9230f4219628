package app.articledetails

import articles.Article
import bookmarks.Comment

/**
 * Listener for UI callbacks related to actions on an article
 */
abstract class ArticleActionListener {
    /**
     * Every callback defaults to a no-op; override only those needed.
     */
    open fun onArticleStateChanged(article: Article?, saved: Boolean, share: Boolean) {}

    open fun onCommentAction(article: Article, comment: Comment) {}

    open fun onDismiss() {}
}
