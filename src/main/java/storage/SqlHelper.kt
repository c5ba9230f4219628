/*
 * Runs a plain SQLite query with no grouping and no having clause.
 */
package storage

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

object SqlHelper {
    fun query(db: SQLiteDatabase, table: String, columns: Array<String>?, where: String,
              args: Array<String>?, order: String?): Cursor? =
        db.query(table, columns, where, args, null, null, order)
}
