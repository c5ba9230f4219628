package feeds

import java.util.concurrent.Callable
import feedmodel.Article

/** The articles of the issue's layout, in display order. */
class LayoutArticlesCallable(val feed: IssueArticlesFeed) : Callable<List<Article>> {
    override fun call(): List<Article> = feed.issue.displayArticles
}
