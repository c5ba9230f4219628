package app.library

import app.library.BookCatalog.LicenseResult
import books.BookState
import xt.u_2

class LoadBookLicense(private val catalog: BookCatalog, private val bookState: BookState) :
    Function1<Unit, u_2<LicenseResult>> {
    override fun invoke(p1: Unit): u_2<LicenseResult> {
        // Reloads through loadBookWithLicense and keeps only the license from the result.
        return catalog.loadBookWithLicense(bookState.book, false)
                .s(LicenseFromStateMapper)
    }
}
