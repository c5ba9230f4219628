/*
 * Given a book and license-result pair, deletes a leftover sample copy of the book unless the
 * sample is to be kept, and announces the removal on the event bus.
 */
package app.library

import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book

import app.library.BookCatalog.LicenseResult
import bus.AppEventBus
import documents.DocumentIdResolver
import events.LibraryItemEvent

class SampleRemover(
    private val keepSample: Boolean,
    private val catalog: BookCatalog
) : Function1<Pair<Book, LicenseResult>, Unit> {
    override fun invoke(p1: Pair<Book, LicenseResult>) {
        val book = p1.first
        if (!keepSample) {
            val item = catalog.findBookState(book)
            // Only a known state still marked as a sample is touched, so calls made after the flag
            // is cleared do nothing.
            if (item != null && item.isSample) {
                item.cancelDownload()
                item.clearContent()
                item.resetDownload()
                item.downloadProgress.set(0)
                DocumentIdResolver.delete(item.documentId, item.contentPath())
                item.isSample = false
                // Saved after isSample is cleared, so the save sees the updated flag.
                DocumentIdResolver.save(item)
                AppEventBus.post(
                    LibraryItemEvent(
                        item,
                        LibraryItemEvent.Type.SAMPLE_REMOVED
                    )
                )
            }
        }
    }
}
