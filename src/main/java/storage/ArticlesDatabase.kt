package storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app's article cache: the article JSON of each cached feed, under the feed's collection id. */
class ArticlesDatabase(context: Context) {
    val helper = Helper(context)

    class Helper(context: Context) : SQLiteOpenHelper(context, "articles.db", null, 1) {
        fun getDatabase(): SQLiteDatabase = writableDatabase

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE articles (collection_id TEXT NOT NULL, article_json TEXT NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
}
