/*
 * Runs after a book's content was reset. It reloads the license for the state, and LicenseMapper
 * then replaces the loaded result with the license known before the reset.
 */
package app.library

import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.License
import app.library.BookCatalog.LicenseResult
import books.BookState
import io.reactivex.rxjava3.core.Single

class ReloadLicenseAction(
    private val catalog: BookCatalog,
    private val bookState: BookState,
    private val license: License
) : Function1<Unit, Single<LicenseResult>> {
    override fun invoke(p1: Unit): Single<LicenseResult> {
        return catalog.loadLicense(bookState).map(LicenseMapper(license))
    }
}
