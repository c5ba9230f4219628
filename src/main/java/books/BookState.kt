package books

import app.AppContainer
import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book
import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.License
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import storage.LibraryItem

/** A book in the user's library with the licence it holds. */
class BookState(val book: Book, var license: License?) : LibraryItem() {
    var isSample = false
    var renewFailed = false
    val downloadProgress = AtomicInteger()

    init {
        key = "book_id_" + book.id
        cid = book.id
    }

    fun cancelDownload() {
        downloadTaskId = 0L
    }

    fun clearContent() {
        downloadComplete = false
    }

    fun resetDownload() {
        isPaused = false
    }

    /** The folder of the book's downloaded files, none before the book has a document id. */
    fun contentPath(): String? = documentId?.let { File(AppContainer.get().context.filesDir, "books/$it").path }
}
