/*
 * Exposes BaseNewspaperAdapter as an open type in this package and passes every constructor
 * argument straight through. bookCatalog and topics default to null, so callers may leave them
 * out.
 */
package app.hub

import android.graphics.Point
import app.library.BookCatalog
import com.newspaperdirect.pressreader.android.core.catalog.NewspaperFilter
import com.newspaperdirect.pressreader.android.publications.adapter.BaseNewspaperAdapter
import topics.Topics
import io.reactivex.rxjava3.disposables.CompositeDisposable

open class NewspaperListAdapter(
        baseUrl: String,
        pageSize: Point,
        isDarkTheme: Boolean,
        subscription: CompositeDisposable,
        mode: NewspaperFilter.Mode,
        bookCatalog: BookCatalog? = null,
        topics: Topics? = null
): BaseNewspaperAdapter(baseUrl, pageSize, isDarkTheme, subscription, mode, bookCatalog, topics) {
}
