/*
 * Reads every stored article row whose collection_id matches the owning cached feed's
 * collectionId, parses each row's article_json text with Gson, and returns all of them, in cursor
 * order, as one JsonArray.
 */
package feeds

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import storage.SqlHelper
import java.util.concurrent.Callable

class ArticlesLoader(val owner: CachedFeed<*>) : Callable<JsonArray?> {
    override fun call(): JsonArray {
        val array = JsonArray()
        val where = "collection_id=\'${owner.collectionId}\'"

        SqlHelper.query(owner.database.helper.getDatabase(), "articles", null, where, null, null).use { cursor ->
            if (cursor == null) {
                // A null cursor ends the block early, so the caller gets an empty JsonArray
                // instead of an error.
                return@use
            }
            while (cursor.moveToNext()) {
                val articleJson = cursor.getString(
                    cursor.getColumnIndex("article_json")
                )
                // Each row must hold a JSON object; text that parses to anything else makes
                // asJsonObject throw, and call() fails.
                val article = JsonParser.parseString(articleJson).asJsonObject
                array.add(article)
            }
        }
        return array
    }
}
