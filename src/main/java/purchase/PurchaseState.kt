/*
 * The outcome of a product lookup; only Available carries a product, and a when over the three
 * needs no else branch.
 */
package purchase

import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.BookPurchaseProduct

sealed class PurchaseState {
    data class Available(val product: BookPurchaseProduct) : PurchaseState()
    object Unavailable : PurchaseState()
    object NoProducts : PurchaseState()
}
