/*
 * Pulls the license out of a BookWithLicense into a fresh LicenseResult whose second field is
 * always null.
 */
package app.library

import app.library.BookCatalog.BookWithLicense
import app.library.BookCatalog.LicenseResult

object LicenseFromStateMapper : Function1<BookWithLicense, LicenseResult> {
    override fun invoke(p1: BookWithLicense): LicenseResult {
        return LicenseResult(p1.licenseResult.license, null)
    }
}
