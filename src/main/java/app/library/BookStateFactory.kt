/*
 * Repackages a state and license-result pair, as BookSaver emits, into a BookWithLicense holding
 * the same two values, with no checks.
 */
package app.library

import app.library.BookCatalog.BookWithLicense
import app.library.BookCatalog.LicenseResult
import books.BookState

object BookStateFactory : Function1<Pair<BookState, LicenseResult>, BookWithLicense> {
    override fun invoke(stateAndLicense: Pair<BookState, LicenseResult>): BookWithLicense {
        val (bookState, licenseResult) = stateAndLicense
        return BookWithLicense(
            bookState,
            licenseResult
        )
    }
}
