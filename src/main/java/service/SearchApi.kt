/*
 * Sends an offset-paged article search to the active service and unwraps the answer as a JSON
 * array.
 */
package service

import com.google.gson.JsonArray
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import searchmodel.SearchQueryParams
import io.reactivex.rxjava3.core.Single
import services.ActiveService

object SearchApi {
    /** The article regions matching the query, [limit] from [offset]. */
    fun searchArticles(params: SearchQueryParams, limit: Int, offset: Int, sortOrder: SortOrder): Single<JsonArray> =
        ServiceRequest(ActiveService.get(), "v1/search").apply {
            addParam("q", params.text)
            addParam("limit", limit.toString())
            // Offset counts items, not pages: with a limit of 20, the third page starts at offset
            // 40.
            addParam("offset", offset.toString())
            addParam("sort", sortOrder.name)
        }.execute().map { it.asJsonArray }
}
