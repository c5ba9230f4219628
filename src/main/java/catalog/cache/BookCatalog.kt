package catalog.cache

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import prefs.Preferences

/** The books catalog's local side: its settings, its configuration and the books database that caches it. */
class BookCatalog(val repository: Repository) {
    class Repository(val settings: Preferences, val config: Config, val storage: Storage)

    class Config(val bookSettings: BookSettings)

    /** cacheResetInterval: milliseconds the cached book tables are kept. */
    class BookSettings(val cacheResetInterval: Long)

    class Storage(context: Context) {
        val database: SQLiteOpenHelper = BooksDatabase(context)
    }

    class BooksDatabase(context: Context) : SQLiteOpenHelper(context, "books.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            for (table in TABLES) db.execSQL("CREATE TABLE $table (id TEXT PRIMARY KEY, data TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

        companion object {
            val TABLES = listOf("books_catalog", "book_entity", "book_series", "book_entity_category",
                "book_entity_contributor", "book_entity_content", "book_entity_reference")
        }
    }
}
