package parsing

import articles.Article
import com.google.gson.JsonObject

class ArticleParser {
    /** With requireTitle, an item without a title gives null. */
    fun parse(json: JsonObject, requireTitle: Boolean): Article? = Article(json).takeIf { !requireTitle || it.title != null }
}
