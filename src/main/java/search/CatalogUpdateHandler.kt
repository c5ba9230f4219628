/*
 * Stores loaded catalog items in the view model's catalogResult through copyWithData, then hands
 * that updated resource to the callback. A null item list throws before anything is stored.
 */
package search

import common.Resource
import kotlin.jvm.internal.Lambda
import searchmodel.CatalogItem

class CatalogUpdateHandler(
    val viewModel: PublicationsSearchViewModel,
    val callback: (Resource<List<CatalogItem>>) -> Unit
) :
    Lambda<Unit>(1), (List<CatalogItem>?) -> Unit {
    override fun invoke(items: List<CatalogItem>?) {
        viewModel.catalogResult = viewModel.catalogResult.copyWithData(items!!)
        callback.invoke(viewModel.catalogResult)
    }
}
