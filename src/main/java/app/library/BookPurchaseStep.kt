package app.library

import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book
import app.library.BookCatalog.LicenseResult
import books.BookState
import xt.u_2

class BookPurchaseStep(
    private val catalog: BookCatalog,
    private val book: Book,
    private val keepSample: Boolean,
    private val bookState: BookState?
) : Function1<Unit, u_2<LicenseResult>> {
    override fun invoke(p1: Unit): u_2<LicenseResult> {
        // ErrorRecovery takes a Throwable from this chain. A null bookState leaves the error as it
        // is, and keepSample is passed to requestLicense unchanged.
        return BookCatalog.requestLicense(catalog, book, keepSample)
            .u(ErrorRecovery(bookState, catalog))
    }
}
