/*
 * Publishes a received suggestions list as a Success on articlesResult. A null list throws instead
 * of being published.
 */
package search

import common.Resource
import kotlin.jvm.internal.Lambda
import service.SearchSuggestions

class ResultsHandler(val viewModel: PublicationsSearchViewModel) : Lambda<Unit>(1),
    (List<SearchSuggestions.Suggestion>?) -> Unit {
    override fun invoke(response: List<SearchSuggestions.Suggestion>?) {
        viewModel.articlesResult.setValue(Resource.Success(response!!, false))
    }
}
