/*
 * Adds found articles to the article search results, but only if the request this callback belongs
 * to is still the current one.
 */
package search

import com.newspaperdirect.pressreader.android.publications.model.ArticlesSearchResult
import articles.Article
import common.Resource

class SearchResultCallback(
    val owner: PublicationsSearchViewModel,
    val requestKey: Resource.Loading<ArticlesSearchResult>,
    val initialArticles: List<Article>
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        val foundArticles = result as List<Article>

        // If a newer request has replaced requestKey in the live data, the result is stale and is
        // dropped.
        if (owner.articlesLiveData.value == requestKey) {
            // This count covers only initialArticles, not overflowArticles, so the UI can tell
            // where the old articles end. With 10 initial and 3 overflow articles, it is 10.
            val previousArticlesCount = initialArticles.size
            val articles: MutableList<Article> = ArrayList()
            articles.addAll(initialArticles)
            // Overflow articles go after the initial ones and before anything that appendArticles
            // adds.
            articles.addAll(owner.overflowArticles)
            PublicationsSearchViewModel.appendArticles(owner,
                articles,
                foundArticles,
            )
            val searchText = owner.searchArticleParams.query.text

            owner.articlesLiveData.setValue(
                Resource.Success(
                    ArticlesSearchResult(
                        articles,
                        previousArticlesCount,
                        searchText
                    ), false
                )
            )
        }
    }
}
