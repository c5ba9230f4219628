/*
 * Stores the license from the previous stage on the book's state, then pairs that state with the
 * original result. When the catalog has no state for the book, a new one is created and registered
 * first.
 */
package app.library

import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book

import app.library.BookCatalog.LicenseResult
import books.BookState
import app.AppContainer
import documents.DocumentIdResolver
import io.reactivex.rxjava3.core.Single

class BookSaver(
    private val catalog: BookCatalog,
    private val forceSync: Boolean
) :
    Function1<Pair<Book, LicenseResult>, Single<Pair<BookState, LicenseResult>>> {
    override fun invoke(
        p1: Pair<Book, LicenseResult>
    ): Single<Pair<BookState, LicenseResult>> {
        val (book, result) = p1
        val license = result.license

        val bookState = catalog.findBookState(book)?.also {
            catalog.applyLicense(it, license, forceSync)
            catalog.refreshState(it)
            DocumentIdResolver.save(it)
        } ?: BookState(book, license).also {
            catalog.applyLicense(it, license, forceSync)
            catalog.refreshState(it)
            it.documentId = DocumentIdResolver.resolve(it)
            AppContainer.get().library().add(it, false)
        }

        return Single.just(bookState).map(PairWithLicense(result))
    }
}
