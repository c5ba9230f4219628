package content

import bookmarks.PageSet
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import io.reactivex.rxjava3.core.Single

object PageSetLoader {
    /** The page set with this id, from the backend. */
    @JvmStatic
    fun load(id: String, service: Service?): Single<PageSet> =
        ServiceRequest(service, "pagesets/$id").asResult().map { PageSet(it.asJsonObject, service) }
}
