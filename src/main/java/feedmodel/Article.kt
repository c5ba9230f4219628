package feedmodel

import com.google.gson.JsonObject

/** An article as the feeds show it, read from the backend's article JSON (kept in [json] for the feed cache). */
class Article(val json: JsonObject) {
    val articleId: String = json["Id"].asString
    var language: String? = json["Language"]?.asString
    var ttsLanguage: String? = null
    val marks: MutableList<String>? = json.getAsJsonArray("Marks")?.mapTo(ArrayList()) { it.asString }
    var plainArticle = ArticleSection()
    var articleArea = ArticleArea()
    var layoutInfo: ArticleLayoutManager.Layout? = null

    /** The article's image id; an article without an image stands for itself, so it is never taken for another. */
    fun getImageId(): String = json["ImageId"]?.asString ?: articleId
}

/** The section an article belongs to in an issue. */
class ArticleSection {
    var name: String? = null
    var color: Int = 0
}

/** Where an article sits on its issue page. */
class ArticleArea
