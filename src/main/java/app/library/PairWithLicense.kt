/*
 * Tags a book state with the license result captured at construction; BookSaver uses it to build
 * its output pair.
 */
package app.library

import app.library.BookCatalog.LicenseResult
import books.BookState

class PairWithLicense(private val licenseResult: LicenseResult) :
    Function1<BookState, Pair<BookState, LicenseResult>> {
    override fun invoke(bookState: BookState): Pair<BookState, LicenseResult> {
        return Pair(bookState, licenseResult)
    }
}
