/*
 * Sends one pagesets/save request with the page set's id (null for a new set) and the publication
 * key. The pages and chosen collection ids are each sorted and comma-joined, so pages {5, 1, 3}
 * are sent as "1,3,5".
 */
package collectionsave

import articles.Publication
import bookmarks.PageSet
import com.google.gson.JsonElement
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import io.reactivex.rxjava3.core.Single

/** Saves pages of a publication (a new page set, or the given one) into the chosen collections. */
class PageSetSaveHandler(
    private val service: Service?,
    private val publication: Publication?,
    private val pages: HashSet<Int>,
    private val pageSet: PageSet?,
    val collections: JsonElement?,
    collectionIds: Set<String>?,
) {
    fun save(chosen: Set<String>): Single<JsonElement> {
        val request = ServiceRequest(service, "pagesets/save")
        request.addParam("id", pageSet?.id)
        request.addParam("publication", publication?.getKey())
        request.addParam("pages", pages.sorted().joinToString(","))
        request.addParam("collections", chosen.sorted().joinToString(","))
        return request.asResult()
    }
}
