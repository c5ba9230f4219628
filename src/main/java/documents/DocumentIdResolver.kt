package documents

import app.AppContainer
import java.io.File
import storage.LibraryItem

/** Document ids of library items, and storing and deleting their documents. */
object DocumentIdResolver {
    /** The id names the item's document: its library key, else its title and day. */
    @JvmStatic
    fun resolve(item: LibraryItem): String = item.key ?: "${item.cid}_${item.issueDateString}"

    /** Stores the item's current state in the library. */
    @JvmStatic
    fun save(item: LibraryItem) {
        AppContainer.get().library().add(item, true)
    }

    @JvmStatic
    fun delete(documentId: String?, contentPath: String?) {
        if (documentId != null && contentPath != null) File(contentPath).deleteRecursively()
    }
}
