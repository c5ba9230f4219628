package app.library

import app.library.BookCatalog.LicenseResult
import books.BookState
import io.reactivex.rxjava3.core.Single

class ErrorRecovery(
    private val bookState: BookState?,
    private val catalog: BookCatalog
) : Function1<Throwable, Single<LicenseResult>> {
    override fun invoke(p1: Throwable): Single<LicenseResult> {
        // With a known book state, the throwable leads to a license reload; otherwise p1 goes to
        // Single.error.
        return bookState?.let { catalog.loadLicense(it) }
            ?: Single.error(p1)
    }
}
