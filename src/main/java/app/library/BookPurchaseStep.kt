/*
 * Requests a license for a book after catalog preparation. A failure turns into a license reload
 * when a book state is known; otherwise the error is passed on.
 */
package app.library

import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book
import app.library.BookCatalog.LicenseResult
import books.BookState
import io.reactivex.rxjava3.core.Single

class BookPurchaseStep(
    private val catalog: BookCatalog,
    private val book: Book,
    private val keepSample: Boolean,
    private val bookState: BookState?
) : Function1<Unit, Single<LicenseResult>> {
    override fun invoke(p1: Unit): Single<LicenseResult> {
        return BookCatalog.requestLicense(catalog, book, keepSample)
            .onErrorResumeNext(ErrorRecovery(bookState, catalog))
    }
}
