/*
 * Tags a license result with its book, giving the Pair that BookSaver and SampleRemover take as
 * input.
 */
package app.library

import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book

import app.library.BookCatalog.LicenseResult

class PairWithBook(private val book: Book) :
    Function1<LicenseResult, Pair<Book, LicenseResult>> {
    override fun invoke(licenseResult: LicenseResult): Pair<Book, LicenseResult> {
        return Pair(book, licenseResult)
    }
}
