/*
 * Unit tests of the book cache helpers. A reset task clears the book tables only once the
 * configured interval has passed since the last reset, and then records a new reset time. The
 * purchase picker reduces a product list to one PurchaseState. UserBookCache keeps one subject per
 * user, filled by that user's load with a Success or a retryable Error.
 */
package book

import catalog.cache.BookCacheResetTask
import catalog.cache.BookCatalog
import catalog.cache.PurchaseProductPicker
import catalog.cache.UserBookCache
import com.newspaperdirect.pressreader.android.core.catalog.NewspaperFilter
import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book
import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.BookPurchaseProduct
import io.reactivex.rxjava3.core.Single
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.Preferences
import purchase.PurchaseState
import common.Resource

@RunWith(RobolectricTestRunner::class)
class BookCacheTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun cacheResetClearsTheBookTablesOnlyAfterTheInterval() {
        val prefs = Preferences(context.getSharedPreferences("books", 0))
        // The reset interval is 60_000 ms.
        val catalog = BookCatalog(BookCatalog.Repository(prefs, BookCatalog.Config(BookCatalog.BookSettings(60_000L)),
            BookCatalog.Storage(context)))
        val db = catalog.repository.storage.database.writableDatabase
        val tables = BookCatalog.BooksDatabase.TABLES
        // INSERT OR REPLACE with a fixed id writes exactly one row per table, even when fill is
        // called again; so rows() equals the number of tables after a fill.
        fun fill() = tables.forEach { db.execSQL("INSERT OR REPLACE INTO $it (id, data) VALUES (?, ?)", arrayOf("1", "x")) }
        fun rows() = tables.sumOf { db.rawQuery("SELECT * FROM $it", null).use { c -> c.count } }
        val filter = NewspaperFilter(NewspaperFilter.Mode.All, "", NewspaperFilter.Sort.Title)
        fill()
        // The last reset is set to 120_000 ms ago, twice the interval, so the next call must
        // reset.
        prefs.preferences.edit().putLong("books_reset_cache_time", System.currentTimeMillis() - 120_000L).commit()
        assertTrue(BookCacheResetTask(catalog, 0, "", filter).call().items.isEmpty())
        assertEquals(0, rows())
        // The reset stored a new time, within the last interval.
        assertTrue(System.currentTimeMillis() - prefs.preferences.getLong("books_reset_cache_time", 0L) < 60_000L)
        fill()
        BookCacheResetTask(catalog, 0, "", filter).call()
        // A second call within the interval keeps the data: seven rows, one in each of the seven
        // tables.
        assertEquals(7, rows())
    }

    @Test
    fun productPickerOffersTheFirstFreeProduct() {
        val free = BookPurchaseProduct(0f)
        val picked = PurchaseProductPicker(listOf(BookPurchaseProduct(2f), free, BookPurchaseProduct(0f))).blockingGet()
        // assertSame shows the first free product is picked (the second in the list), not the
        // later one with the same price.
        assertSame(free, (picked as PurchaseState.Available).product)
        // A list with no free product gives Unavailable, and an empty list gives NoProducts.
        assertSame(PurchaseState.Unavailable, PurchaseProductPicker(listOf(BookPurchaseProduct(1f))).blockingGet())
        assertSame(PurchaseState.NoProducts, PurchaseProductPicker(emptyList()).blockingGet())
    }

    @Test
    fun userBookCacheKeepsOneSubjectPerUserFilledByItsLoad() {
        val cache = UserBookCache(context)
        val subject = cache.getSubject("u1")
        // A second lookup for u1 returns the same subject, so observers share its value.
        assertSame(subject, cache.getSubject("u1"))
        assertTrue(subject.value is Resource.Empty)
        val book = Book("b1")
        cache.load("u1", Single.just(book))
        // The load's result is pushed into the subject obtained earlier.
        assertSame(book, (subject.value as Resource.Success).data)
        cache.load("u2", Single.error(IOException("offline")))
        val error = cache.getSubject("u2").value as Resource.Error
        assertEquals("offline", error.message)
        // A failed load keeps its message and is marked as retryable.
        assertTrue(error.retry)
    }
}
