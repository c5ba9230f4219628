package app.library

import app.library.BookCatalog.LicenseResult
import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book
import io.reactivex.rxjava3.core.Single

/** Asks for the licence of a stored sample's book once it has been prepared. */
class SyncBookStep(
    private val catalog: BookCatalog,
    private val book: Book,
    private val keepSample: Boolean
) : Function1<Unit, Single<LicenseResult>> {
    override fun invoke(p1: Unit): Single<LicenseResult> = BookCatalog.requestLicense(catalog, book, keepSample)
}
