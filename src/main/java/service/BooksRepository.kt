/*
 * Fetches one page of book results from the active service and maps the JSON answer into a
 * BookPagedResult that holds the book ids and the next page's token.
 */
package service

import app.AppContainer
import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book
import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import io.reactivex.rxjava3.core.Single

/** The backend's book search; pageToken (null for the first page) comes from the previous page. */
class BooksRepository {
    fun searchBooks(query: String, limit: Int, pageToken: String?): Single<BookPagedResult> {
        val request = ServiceRequest(AppContainer.get().getServiceManager().activeService(), "search/books")
        request.addParam("q", query)
        request.addParam("limit", limit.toString())
        request.addParam("pageToken", pageToken)
        return request.execute().map { json ->
            val o = json.asJsonObject
            // Each item keeps only its id, and a missing "nextPageToken" key gives null.
            BookPagedResult(o.getAsJsonArray("items").map { Book(it.asJsonObject["id"].asString) }, o["nextPageToken"]?.asString)
        }
    }
}
