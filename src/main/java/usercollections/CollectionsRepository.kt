package usercollections

import com.google.gson.JsonElement
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import io.reactivex.rxjava3.core.Single

/** The user's collections on the backend. */
class CollectionsRepository {
    /** {"collections": [{id}]}: the collections the article is in. */
    fun loadArticleCollections(service: Service?, articleId: String): Single<JsonElement> {
        val request = ServiceRequest(service, "collections/article")
        request.addParam("id", articleId)
        return request.asResult()
    }

    /** [{id, name}]: all the user's collections; a loaded list counts as cached under "collections_cache". */
    fun loadCollections(service: Service?): Single<JsonElement> =
        ServiceRequest(service, "collections").asResult()
            .map { collections -> collections.also { loadedAt["collections_cache"] = System.currentTimeMillis() } }

    companion object {
        private val loadedAt = HashMap<String, Long>()

        /** Whether key was loaded, at most maxAge ms ago (0: at any time). */
        fun isCached(key: String, maxAge: Long): Boolean {
            val time = loadedAt[key] ?: return false
            return maxAge == 0L || System.currentTimeMillis() - time <= maxAge
        }
    }
}
