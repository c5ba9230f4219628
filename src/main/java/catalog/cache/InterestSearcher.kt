/*
 * Pages through interest suggestions. search resets the query and offset, then fetches the first
 * page. Each loadNextPage asks for pageSize items at the current offset.
 */
package catalog.cache

import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import suggestions.InterestSuggestion
import io.reactivex.rxjava3.core.Single

/** Searches interests page by page; search starts a query, loadNextPage continues it. */
class InterestSearcher(val service: Service) {
    val pageSize = 20
    private var query = ""
    private var offset = 0

    fun search(query: String): Single<List<InterestSuggestion>> {
        this.query = query
        offset = 0
        return loadNextPage()
    }

    fun loadNextPage(): Single<List<InterestSuggestion>> {
        val request = ServiceRequest(service, "search/interest-suggestions")
        request.addParam("q", query)
        request.addParam("limit", pageSize.toString())
        request.addParam("offset", offset.toString())
        // The offset advances only when a page arrives, by the count actually returned: pages of
        // 20, 20 and 7 leave it at 47.
        return request.execute().map { json ->
            json.asJsonArray.map { it.asJsonObject.let { item -> InterestSuggestion(item["value"].asString, item["id"].asString) } }
                .also { offset += it.size }
        }
    }
}
