/*
 * Clears filterTrigger, which drops any earlier suggestion request, then loads suggestions for the
 * new query. Results and errors reach the view model's handlers on the main thread.
 */
package search

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import service.SearchSuggestions

/** Loads the suggestions for the debounced query text into articlesResult. */
class ApplyCatalog(val viewModel: PublicationsSearchViewModel) : (Any?) -> Unit {
    override fun invoke(query: Any?) {
        viewModel.filterTrigger.clear()
        viewModel.filterTrigger.add(
            SearchSuggestions.load(query as String)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultsHandler(viewModel)::invoke, ErrorMessageHandler(viewModel)::invoke)
        )
    }
}
