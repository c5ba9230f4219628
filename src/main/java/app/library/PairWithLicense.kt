package app.library

import app.library.BookCatalog.LicenseResult
import books.BookState

class PairWithLicense(private val licenseResult: LicenseResult) :
    Function1<BookState, Pair<BookState, LicenseResult>> {
    /**
     * Joins the given state with the license result captured earlier.
     */
    override fun invoke(p1: BookState): Pair<BookState, LicenseResult> {
        return Pair(p1, licenseResult)
    }
}
