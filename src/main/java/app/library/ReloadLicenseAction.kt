package app.library

import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.License
import app.library.BookCatalog.LicenseResult
import books.BookState
import xt.u_2

class ReloadLicenseAction(
    private val catalog: BookCatalog,
    private val bookState: BookState,
    private val license: License
) : Function1<Unit, u_2<LicenseResult>> {
    override fun invoke(p1: Unit): u_2<LicenseResult> {
        // LicenseMapper discards whatever loadLicense yields and puts the license captured here in
        // its place.
        return catalog.loadLicense(bookState).s(LicenseMapper(license))
    }
}
