package app.library

import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book

import java.util.Calendar

import app.library.BookCatalog.LicenseResult
import xt.u_2

class BookAccessResolver(
    private val catalog: BookCatalog,
    private val withContent: Boolean
) : Function1<Book, u_2<Pair<Book, LicenseResult>>> {
    override fun invoke(p1: Book): u_2<Pair<Book, LicenseResult>> {
        val bookWithContent = p1
        val bookState = catalog.findBookState(bookWithContent)
        val license = bookState?.license
        // Branches are tried in order: missing state or license, a sample without content, an
        // expired license, a changed content id, and otherwise a plain reload.
        return when {
            bookState == null || license == null -> {
                catalog.prepareBook(
                    bookWithContent,
                    withContent
                )
                    .n(
                        BookPurchaseStep(
                            catalog,
                            bookWithContent,
                            withContent,
                            bookState
                        )
                    )
            }
            // A sample requested without content is prepared with content off.
            bookState.isSample && !withContent -> {
                catalog.prepareBook(
                    bookWithContent,
                    false
                )
                    .n(
                        SyncBookStep(
                            catalog,
                            bookWithContent,
                            withContent
                        )
                    )
            }
            // Elvis binds tighter than '>', so a missing expiration date reads as 0 and the
            // license counts as expired.
            Calendar.getInstance().timeInMillis > license.terms.expirationDate?.time?:0L -> {
                catalog.renewLicense(
                    bookState,
                    null
                )
                    .n(LoadBookLicense(catalog, bookState))
            }
            (bookState.book?.content?.id?.let { current -> bookWithContent.content?.id?.let { current != it } } ?: false) -> {
                // DeferredBookTask kind 0 clears the stored download. ReloadLicenseAction then
                // keeps the license that is already held.
                u_2.q(
                    DeferredBookTask(
                        catalog,
                        bookWithContent,
                        0
                    )
                )
                    .s { Unit }.n(ReloadLicenseAction(catalog, bookState, license))
            }
            else -> {
                catalog.loadLicense(bookState)
                    .s(LicenseResultMapper(license))
            }
        }.s(PairWithBook(bookWithContent))
    }
}
