/*
 * Receives one page of articles and trims it with appendArticles. It publishes the result as a
 * Success for the search's query text, but only if articlesLiveData still holds the Loading value
 * this request set.
 */
package search

import articles.Article
import com.newspaperdirect.pressreader.android.publications.model.ArticlesSearchResult
import common.Resource
import kotlin.jvm.internal.Lambda
import searchmodel.SearchParams

class ArticlesResultHandler(
    val viewModel: PublicationsSearchViewModel,
    val expectedState: Resource.Loading<ArticlesSearchResult>,
    val params: SearchParams
) : Lambda<Unit>(1), (List<Article>?) -> Unit {
    override fun invoke(articles: List<Article>?) {
        val list = ArrayList<Article>()
        // appendArticles runs before the staleness check, so overflowArticles is replaced even
        // when the page is then dropped. Starting from an empty list, 7 articles round down to 6,
        // so six are kept and one overflows. A null list throws here.
        PublicationsSearchViewModel.appendArticles(viewModel, list, articles!!)

        if (viewModel.articlesLiveData.getValue() == expectedState) {
            val result = Resource.Success(
                ArticlesSearchResult(
                    list, 0,
                    params.query.text
                ),
                false
            )
            viewModel.articlesLiveData.setValue(result)
        }
    }
}
