/*
 * Each debounced SearchParams cancels the previous article search before starting its own.
 */
package search

import com.newspaperdirect.pressreader.android.publications.model.ArticlesSearchResult
import searchmodel.SearchParams
import sessions.ServiceSession
import common.Resource

/** Runs the article search for debounced params; the Loading value set here is the request's key. */
class ApplyPublicationsSearch(val viewModel: PublicationsSearchViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val params = value as SearchParams
        // Clearing comes first, so an earlier search is dropped even when the new text is empty.
        viewModel.articlesTrigger.clear()
        if (params.query.text.isEmpty()) {
            viewModel.articlesLiveData.value = Resource.Empty()
            return
        }
        // Each run makes its own Loading instance and passes it to both handlers, so no two runs
        // share a key.
        val key = Resource.Loading<ArticlesSearchResult>()
        viewModel.articlesLiveData.value = key
        viewModel.articlesTrigger.add(
            viewModel.searchArticles(ServiceSession(params), params.limit, viewModel.startPage, viewModel.sortOrder)
                .subscribe(ArticlesResultHandler(viewModel, key, params)::invoke, ArticlesErrorHandler(viewModel, key)::invoke)
        )
    }
}
