/*
 * Pages through article search results, 20 at a time, for a fixed set of query params. When online
 * and not in offline mode, fetchPage calls the search API at the current offset, turns the reply
 * into feed items with parseResponse and requestArticles, and runs processResult on them.
 * Otherwise it serves results from OfflineResultsCallable. reset goes back to the first page.
 */
package feeds

import com.google.gson.JsonArray
import com.newspaperdirect.pressreader.android.core.Service
import service.SearchApi
import service.SearchMappers
import service.SortOrder
import app.AppContainer
import searchmodel.SearchQueryParams
import feedmodel.FeedItem
import common.NetworkStatus
import java.util.HashMap
import java.util.HashSet
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.internal.operators.observable.ObservableFromCallable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Observable

class SearchFeed(service: Service,
                 val params: SearchQueryParams) : BaseFeed(service) {
    var offset: Int = 0
    var endReached: Boolean = false

    override fun fetchPage(): Observable<List<FeedItem>> {
        return if (NetworkStatus.isOnline() && !AppContainer.get().getNetworkSettings().isOfflineMode()) {
            // Requests 20 results starting at offset, sorted by relevance.
            SearchApi.searchArticles(params, 20, offset, SortOrder.Relevance)
                .hide()
                .observeOn(Schedulers.computation())
                .flatMapObservable { response ->
                    offset += 20
                    endReached = true
                    parseResponse(response, buildParams()).flatMapObservable { items -> processResult(items) }
                }
        } else {
            ObservableFromCallable(OfflineResultsCallable(this))
        }
    }

    override fun parseResponse(items: JsonArray, params: HashMap<String, String>): Single<List<FeedItem>> {
        val regionIds = HashSet<String>()
        items.forEach { element ->
            val item = element.asJsonObject
            // Hits without a RegionId, or with a JSON null one, are skipped and not fetched.
            if (item["RegionId"] == null || item["RegionId"].isJsonNull) {
                return@forEach
            }
            val id = item["RegionId"].asString
            // The RegionId is also written as Id, with Type 1, in the hit objects themselves, so
            // the caller's JsonArray is changed.
            item.addProperty("Id", id)
            item.addProperty("Type", 1)
            // Ids are kept in a set, so hits that share a region cause a single article request.
            regionIds.add(id)
        }
        return wrapResults(
            requestArticles(regionIds, params)
                .observeOn(Schedulers.computation())
                .map(SearchMappers.responseMapper)
        )
    }

    override fun reset() {
        // Going back to offset 0 means the next fetchPage asks for the first page again.
        endReached = false
        offset = 0
    }

    override fun buildParams(): HashMap<String, String> {
        return SearchParamsMap()
    }

    override fun getFeedKey(): String {
        return "search"
    }

    override fun isLoaded(): Boolean {
        return endReached
    }
}
