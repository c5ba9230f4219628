/*
 * Turns a failed article page request into an error state. It does so only while articlesLiveData
 * still holds the exact Loading value that request set, so a failure from a request that a newer
 * one has replaced is dropped.
 */
package search

import app.AppContainer
import com.newspaperdirect.pressreader.android.publications.model.ArticlesSearchResult
import common.Resource
import kotlin.jvm.internal.Lambda

class ArticlesErrorHandler(
    val viewModel: PublicationsSearchViewModel,
    val expectedState: Resource.Loading<ArticlesSearchResult>
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (viewModel.articlesLiveData.getValue() == expectedState) {
            val message: String = AppContainer.get().context
                .getString(com.newspaperdirect.manilatimes.R.string.error_contacting_server)
            viewModel.articlesLiveData.setValue(
                Resource.Error(message, true)
            )
        }
    }
}
