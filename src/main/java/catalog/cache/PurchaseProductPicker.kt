/*
 * Picks the first product priced at exactly zero as the available purchase. Otherwise it reports
 * Unavailable for a non-empty list and NoProducts for an empty one, already wrapped in a Single.
 */
package catalog.cache

import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.BookPurchaseProduct
import purchase.PurchaseState
import io.reactivex.rxjava3.core.Single

object PurchaseProductPicker : (List<BookPurchaseProduct>) -> Single<PurchaseState> {
    override fun invoke(products: List<BookPurchaseProduct>): Single<PurchaseState> {
        val state = products.firstOrNull { it.price == 0f }?.let {
            PurchaseState.Available(it)
        } ?: if (products.isNotEmpty()) PurchaseState.Unavailable else PurchaseState.NoProducts
        return Single.just(state)
    }
}
