package app.library

import app.library.BookCatalog.LicenseResult
import books.BookState
import xt.u_2

class ErrorRecovery(
    private val bookState: BookState?,
    private val catalog: BookCatalog
) : Function1<Throwable, u_2<LicenseResult>> {
    override fun invoke(p1: Throwable): u_2<LicenseResult> {
        // With a known book state, the throwable leads to a license reload; otherwise p1 goes to
        // u_2.m.
        return bookState?.let { catalog.loadLicense(it) }
            ?: u_2.m(p1)
    }
}
