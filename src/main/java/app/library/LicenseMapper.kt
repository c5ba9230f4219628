/*
 * Ignores the incoming result and emits a LicenseResult built from the license captured at
 * construction, with null as its second field.
 */
package app.library

import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.License

import app.library.BookCatalog.LicenseResult

class LicenseMapper(private val license: License) :
    Function1<LicenseResult, LicenseResult> {
    override fun invoke(p1: LicenseResult): LicenseResult {
        return LicenseResult(license, null)
    }
}
