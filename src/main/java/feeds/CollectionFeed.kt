/*
 * Loads a user's collection page by page through a service request, then turns each response into
 * feed items. fetchPage sends startToken with a limit of 18 and passes the response to
 * CollectionResponseHandler. processResult maps the base result through CollectionItemsMapper, and
 * reset sets startToken back to empty so the next fetch starts from the first page.
 */
package feeds

import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import com.newspaperdirect.pressreader.android.reading.nativeflow.model.Collection
import app.ComponentHolder
import app.AppContainer
import feedmodel.ArticleLayoutManager
import feedmodel.FeedItem
import java.net.URLEncoder
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable
import services.ActiveService

open class CollectionFeed(service: Service?,
                          val profileId: String?,
                          val collection: Collection?,
                          val contentProxy: Boolean,
                          val cacheable: Boolean) : BaseFeed(service) {

    /**
     * Short form: contentProxy is true and cacheable is false.
     */
    constructor(service: Service?, profileId: String?, collection: Collection?) :
            this(service, profileId, collection, true, false)

    var loaded = false
    lateinit var layoutManager: ArticleLayoutManager
    /**
     * Pagination cursor sent as the startToken parameter; reset() clears it.
     */
    var startToken: String = ""
    val paginated: Boolean = true

    init {
        // The container is fetched before the injection call.
        AppContainer.get()
        // Injection is what sets layoutManager; reading that lateinit property before this runs
        // throws.
        ComponentHolder.component.injectCollectionFeed(this)
    }

    open fun isPaginated(): Boolean = paginated

    final override fun fetchPage(): Observable<List<FeedItem>> {
        // profileId is turned into text with toString() before encoding, so a null profileId goes
        // into the path as "null".
        val feedUrl = "users/${URLEncoder.encode(profileId.toString())}/collections/${URLEncoder.encode(collection?.id)}/items"

        return ServiceRequest(ActiveService.get(), feedUrl)
                .apply {
                    addParam("useContentProxy", "true")
                    addParam("startToken", startToken)
                    addParam("limit", "18")
                    // useContentProxy is always sent as "true"; the contentProxy flag only
                    // switches response caching.
                    cacheEnabled = contentProxy
                }
                .execute()
                .hide()
                .observeOn(Schedulers.computation())
                .flatMapObservable(CollectionResponseHandler(this)::invoke)
    }

    final override fun buildParams(): HashMap<String, String?> {
        val map = HashMap<String, String?>()
        map["socialProfileId"] = profileId
        return map
    }

    final override fun processResult(result: List<FeedItem>): Observable<List<FeedItem>> =
        super.processResult(result).map(CollectionItemsMapper(result, this)::invoke)

    final override fun reset() {
        startToken = ""
    }

    /**
     * The key is fixed, so it is the same for every collection and profile.
     */
    final override fun getFeedKey(): String = "bookmarks"

    final override fun isLoaded(): Boolean {
        return loaded
    }
}
