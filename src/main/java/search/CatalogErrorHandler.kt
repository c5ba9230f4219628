/*
 * Stores a catalog load failure in catalogResult through copyWithError, using an empty message
 * when the throwable has none.
 */
package search

import kotlin.jvm.internal.Lambda

class CatalogErrorHandler(val viewModel: PublicationsSearchViewModel) : Lambda<Unit>(1),
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.catalogResult =
            viewModel.catalogResult.copyWithError(error.message ?: "", false)
    }
}
