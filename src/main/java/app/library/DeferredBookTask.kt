/*
 * Runs deferred work chosen by kind. Kind 0 wipes a book's downloaded content and resets its
 * download state; any other kind loads content for a KyMWebViewerLayout. BookAccessResolver wraps
 * kind 0 in Single.fromCallable, so a throw here becomes an error of that Single.
 */
package app.library

import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book
import com.newspaperdirect.pressreader.android.oem.fragment.kym.KyMWebViewerLayout

import java.io.IOException
import java.util.concurrent.Callable

import documents.DocumentIdResolver

class DeferredBookTask(
    private val owner: Any,
    private val argument: Any,
    private val kind: Int
): Callable<Any> {
    @Throws(IOException::class)
    override fun call(): Any{
        when(kind) {
            0 -> {
                val catalog = owner as BookCatalog
                val book = argument as Book
                // With no known state nothing is reset, and Unit is still returned.
                catalog.findBookState(book)?.also {
                    it.cancelDownload()
                    it.clearContent()
                    it.resetDownload()
                    it.downloadProgress.set(0)
                    DocumentIdResolver.delete(it.documentId, it.contentPath())
                    DocumentIdResolver.save(it)
                }
                return Unit
            }
            else -> {
                val fragment = owner as KyMWebViewerLayout
                val title = argument as String
                return KyMWebViewerLayout.loadContent(fragment, title)
            }
        }
    }
}
