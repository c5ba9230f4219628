/*
 * Loads home feed pages from a fixed path through the shared item parsing, under the key home; the
 * service may be null.
 */
package feeds

import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import feedmodel.FeedItem
import io.reactivex.rxjava3.core.Observable

/** The reader's home feed. */
class HomeFeed(service: Service?) : BaseFeed(service) {
    override fun fetchPage(): Observable<List<FeedItem>> = fetchItems(ServiceRequest(service, "v1/feed/home"))

    override fun getFeedKey(): String = "home"
}
