package bookmarks

import articles.Article
import com.google.gson.JsonObject
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable

/** One of the user's collections: {id, name}. */
class UserCollection(json: JsonObject) {
    val id: String = json["id"].asString
    var name: String? = json["name"]?.asString
}

/** A saved set of pages: {id, collections: [{id, name}]}. */
class PageSet(json: JsonObject, val service: Service?) {
    val id: String = json["id"].asString
    val collections: List<UserCollection>? = json.getAsJsonArray("collections")?.map { UserCollection(it.asJsonObject) }
}

/** A reader's comment on an article: {id, author, text}. */
class Comment(json: JsonObject) {
    val id: String = json["id"].asString
    val author: String = json["author"].asString
    val text: String = json["text"].asString
}

object BookmarkHelper {
    /** A service that lets guests in lets them save too. */
    fun canSave(service: Service?) = service?.allowsGuests() == true

    /** Adds the article to the user's bookmarks on the backend, then runs onSaved on the main thread. */
    fun bookmark(service: Service?, article: Article, onSaved: () -> Any?): Completable {
        val request = ServiceRequest(service, "bookmarks/add")
        request.addParam("id", article.getId())
        return request.asResult().ignoreElement()
            .observeOn(AndroidSchedulers.mainThread()).doOnComplete { onSaved() }
    }
}
