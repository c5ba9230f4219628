/*
 * Fetches one profile's feed page from a path built from the profile id.
 */
package feeds

import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import java.net.URLEncoder
import feedmodel.FeedItem
import io.reactivex.rxjava3.core.Observable

/** The feed of a social profile. */
class ProfileFeed(service: Service?, val query: ProfileQuery) : BaseFeed(service) {
    /**
     * The id is URL-encoded for the path, so a space becomes + and a slash becomes %2F.
     */
    override fun fetchPage(): Observable<List<FeedItem>> =
        fetchItems(ServiceRequest(service, "v1/profiles/${URLEncoder.encode(query.profileId, "UTF-8")}/feed"))

    /**
     * The key uses the raw id, giving one key per profile.
     */
    override fun getFeedKey(): String = "profile_" + query.profileId
}
