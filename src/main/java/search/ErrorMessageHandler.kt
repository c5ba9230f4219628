/*
 * Publishes a failed suggestions request as an Error on articlesResult, using an empty message
 * when the throwable carries none.
 */
package search

import common.Resource
import kotlin.jvm.internal.Lambda

class ErrorMessageHandler(val viewModel: PublicationsSearchViewModel) : Lambda<Unit>(1),
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val errorMessage = error.message ?: ""
        viewModel.articlesResult.setValue(Resource.Error(errorMessage, false))
    }
}
