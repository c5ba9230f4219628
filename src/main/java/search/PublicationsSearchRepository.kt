/*
 * Keeps one catalog search at a time. search cancels any earlier request, sets Loading, and
 * queries search/publications with the text and the filter's sort name on the io scheduler. It
 * then posts Success or Error to filterLiveData on the main thread. An empty query or clear()
 * cancels and sets Empty. filter starts as the default; clearFilter restores it but does not rerun
 * a search.
 */
package search

import androidx.lifecycle.MutableLiveData
import app.AppContainer
import com.google.gson.JsonObject
import com.newspaperdirect.pressreader.android.core.catalog.Newspaper
import com.newspaperdirect.pressreader.android.core.catalog.NewspaperFilter
import com.newspaperdirect.pressreader.android.core.catalog.defaultNewspaperFilter
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import com.newspaperdirect.pressreader.android.publications.model.PublicationsSearchResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import common.Resource
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Searches the backend catalog for titles; an empty query clears the result. */
open class PublicationsSearchRepository {
    var filter: NewspaperFilter = defaultNewspaperFilter()
    val filterLiveData = MutableLiveData<Resource<PublicationsSearchResult>>(Resource.Empty())
    /**
     * Holds the pending request so a new search or clear can cancel it; clear() leaves the
     * composite usable for later requests, unlike dispose().
     */
    private val requests = CompositeDisposable()

    fun search(query: String, filter: NewspaperFilter) {
        requests.clear()
        if (query.isEmpty()) {
            filterLiveData.value = Resource.Empty()
            return
        }
        // LiveData's value setter must run on the main thread, so search has to be called there.
        filterLiveData.value = Resource.Loading()
        val request = ServiceRequest(AppContainer.get().getServiceManager().activeService(), "search/publications")
        request.addParam("q", query)
        request.addParam("sort", filter.sort.name)
        requests.add(request.execute().map { toResult(it.asJsonObject, filter) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ filterLiveData.value = Resource.Success(it, false) }, { filterLiveData.value = Resource.Error(it.message ?: "", true) }))
    }

    fun clear() {
        requests.clear()
        filterLiveData.value = Resource.Empty()
    }

    fun clearFilter() {
        filter = defaultNewspaperFilter()
    }

    private fun toResult(json: JsonObject, filter: NewspaperFilter): PublicationsSearchResult {
        // Each named array must be present: getAsJsonArray returns null for a missing key, map
        // then throws, and the request ends in Error.
        fun strings(name: String) = json.getAsJsonArray(name).map { it.asString }
        // Each newspaper needs cid and title strings; the filter used for the request goes into
        // the result with the three lists.
        val newspapers = json.getAsJsonArray("newspapers").map { it.asJsonObject.let { o -> Newspaper(o["cid"].asString, o["title"].asString) } }
        return PublicationsSearchResult(filter, Resource.Success(newspapers, false), strings("countries"), strings("categories"), strings("languages"), null, null)
    }
}
