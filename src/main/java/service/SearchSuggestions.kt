package service

import app.AppContainer
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import io.reactivex.rxjava3.core.Single

/** Queries the backend suggests for the text typed so far (trending ones for empty text). */
object SearchSuggestions {
    data class Suggestion(val value: String)

    fun load(query: String): Single<List<Suggestion>> =
        ServiceRequest(AppContainer.get().getServiceManager().activeService(), "search/suggestions").apply { addParam("q", query) }
            .execute().map { json -> json.asJsonArray.map { Suggestion(it.asString) } }
}
