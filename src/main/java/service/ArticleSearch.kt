/*
 * Sends an article search for the session's query to the session's service, paged by page number
 * and sorted by the given order, and returns the raw JSON answer.
 */
package service

import com.google.gson.JsonElement
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import sessions.ServiceSession
import io.reactivex.rxjava3.core.Single

/** The backend's article search; pages are numbered from 1. */
object ArticleSearch {
    fun search(session: ServiceSession, limit: Int, page: Int, sortOrder: SortOrder): Single<JsonElement> =
        ServiceRequest(session.service, "search/articles").apply {
            // The query text comes from the session's search params rather than from an argument.
            addParam("q", session.params.query.text)
            addParam("limit", limit.toString())
            addParam("page", page.toString())
            addParam("sort", sortOrder.name)
        }.execute()
}
