/*
 * Clears seven locally stored book tables once enough time has passed since the last clear, then
 * saves the new clear time in shared preferences. As a Callable, it leaves the thread choice to
 * the caller, and it always returns a new empty BookPagedResult.
 */
package catalog.cache

import com.newspaperdirect.pressreader.android.core.catalog.NewspaperFilter
import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.BookPagedResult
import java.util.concurrent.Callable

class BookCacheResetTask( val catalog : BookCatalog, offset: Int, query: String, val newspaperFilter: NewspaperFilter
) : Callable<BookPagedResult> {

    override fun call() : BookPagedResult {
        val repository = catalog.repository
        // Clears the cached book tables once the configured interval has passed since the last reset
        val elapsed = System.currentTimeMillis() - repository.settings.preferences.getLong("books_reset_cache_time", 0L)
        if (elapsed >= repository.config.bookSettings.cacheResetInterval) {
            val storage = repository.storage
            storage.database.getWritableDatabase().delete("books_catalog", null, null)
            storage.database.getWritableDatabase().delete("book_entity", null, null)
            storage.database.getWritableDatabase().delete("book_series", null, null)
            storage.database.getWritableDatabase().delete("book_entity_category", null, null)
            storage.database.getWritableDatabase().delete("book_entity_contributor", null, null)
            storage.database.getWritableDatabase().delete("book_entity_content", null, null)
            storage.database.getWritableDatabase().delete("book_entity_reference", null, null)
            // The time is saved only after every delete returns, so a throwing delete keeps the
            // old time and a later call retries.
            val currentTimeMillis = System.currentTimeMillis()
            repository.settings.preferences.edit().putLong("books_reset_cache_time", currentTimeMillis).apply()
        }
        return BookPagedResult()
    }
}
