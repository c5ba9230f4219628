/*
 * Picks, for one book, the catalog calls that yield its license: purchase, sample sync, renewal,
 * content reset plus reload, or a plain reload. Every branch yields a Single of LicenseResult, and
 * that result is then paired with the incoming book.
 */
package app.library

import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book

import java.util.Calendar

import app.library.BookCatalog.LicenseResult
import io.reactivex.rxjava3.core.Single

class BookAccessResolver(
    private val catalog: BookCatalog,
    private val withContent: Boolean
) : Function1<Book, Single<Pair<Book, LicenseResult>>> {
    override fun invoke(p1: Book): Single<Pair<Book, LicenseResult>> {
        val bookWithContent = p1
        val bookState = catalog.findBookState(bookWithContent)
        val license = bookState?.license
        return when {
            // Tested first, so the later branches can rely on bookState and license being
            // non-null.
            bookState == null || license == null -> {
                catalog.prepareBook(
                    bookWithContent,
                    withContent
                )
                    .flatMap(
                        BookPurchaseStep(
                            catalog,
                            bookWithContent,
                            withContent,
                            bookState
                        )::invoke
                    )
            }
            // Precedes the expiry test, so such a sample is synced even when its license has
            // expired.
            bookState.isSample && !withContent -> {
                catalog.prepareBook(
                    bookWithContent,
                    false
                )
                    .flatMap(
                        SyncBookStep(
                            catalog,
                            bookWithContent,
                            withContent
                        )::invoke
                    )
            }
            // Elvis binds tighter than the comparison, so a missing expiration date is compared
            // with 0 and counts as expired; with expiration at 1000 ms and now at 2000 ms, the
            // license is renewed.
            Calendar.getInstance().timeInMillis > license.terms.expirationDate?.time?:0L -> {
                catalog.renewLicense(
                    bookState,
                    null
                )
                    .flatMap(LoadBookLicense(catalog, bookState)::invoke)
            }
            (bookState.book?.content?.id?.let { current -> bookWithContent.content?.id?.let { current != it } } ?: false) -> {
                // Reached only when both content ids exist and differ; a null id on either side
                // falls through to the else branch.
                Single.fromCallable(
                    DeferredBookTask(
                        catalog,
                        bookWithContent,
                        0
                    )
                )
                    .map { Unit }.flatMap(ReloadLicenseAction(catalog, bookState, license)::invoke)
            }
            else -> {
                catalog.loadLicense(bookState)
                    .map(LicenseResultMapper(license)::invoke)
            }
        }.map(PairWithBook(bookWithContent)::invoke)
    }
}
