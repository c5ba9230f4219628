/*
 * Swaps the reloaded result for one built from the license captured earlier, as on
 * BookAccessResolver's plain reload path; its second field is null.
 */
package app.library

import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.License

import app.library.BookCatalog.LicenseResult

class LicenseResultMapper(private val license: License) :
    Function1<LicenseResult, LicenseResult> {
    override fun invoke(p1: LicenseResult): LicenseResult {
        return LicenseResult(license, null)
    }
}
