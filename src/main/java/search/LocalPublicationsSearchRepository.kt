package search

import androidx.lifecycle.LiveData
import com.newspaperdirect.pressreader.android.publications.model.PublicationsSearchResult
import common.Resource

/** The catalog search behind the downloaded-titles list; PublicationsSearchViewModel keeps the titles in the library. */
class LocalPublicationsSearchRepository : PublicationsSearchRepository() {
    val searchResults: LiveData<Resource<PublicationsSearchResult>> get() = filterLiveData

    fun search(query: String) = search(query, filter)
}
