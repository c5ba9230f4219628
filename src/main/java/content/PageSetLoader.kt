package content

import bookmarks.PageSet
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import xt.u_2

object PageSetLoader {
    /** The page set with this id, from the backend. */
    @JvmStatic
    fun load(id: String, service: Service?): u_2<PageSet> =
        ServiceRequest(service, "pagesets/$id").asResult().s { PageSet(it.asJsonObject, service) }
}
