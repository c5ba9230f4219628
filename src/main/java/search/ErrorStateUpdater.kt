/*
 * Puts a failed publication search into the owner's result state and reports it to the callback.
 */
package search

import searchmodel.PublicationsListItem
import common.Resource

class ErrorStateUpdater(
    val owner: PublicationsSearchViewModel,
    val callback: (Resource<List<PublicationsListItem>>) -> Unit
) : (Any?) -> Unit {

    override fun invoke(failure: Any?) {
        // Any failure that isn't a Throwable makes this cast throw.
        val error = failure as Throwable
        owner.publicationsResult = owner.publicationsResult.copyWithError(
            error.message.orEmpty(),
            false
        )
        callback.invoke(owner.publicationsResult)
    }
}
