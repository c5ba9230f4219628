/*
 * Follows a license renewal: it discards the Unit it receives, loads the book with its license
 * using false as the flag, and reduces the outcome to a LicenseResult.
 */
package app.library

import app.library.BookCatalog.LicenseResult
import books.BookState
import io.reactivex.rxjava3.core.Single

class LoadBookLicense(private val catalog: BookCatalog, private val bookState: BookState) :
    Function1<Unit, Single<LicenseResult>> {
    override fun invoke(p1: Unit): Single<LicenseResult> {
        return catalog.loadBookWithLicense(bookState.book, false)
                .map(LicenseFromStateMapper)
    }
}
