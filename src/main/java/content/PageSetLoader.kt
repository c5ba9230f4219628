package content

import bookmarks.PageSet
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import io.reactivex.rxjava3.schedulers.Schedulers
import xt.u_2

object PageSetLoader {
    /** The page set with this id, from the backend. */
    @JvmStatic
    fun load(id: String, service: Service?): u_2<PageSet> =
        ServiceRequest(service, "pagesets/$id").execute().C(Schedulers.io()).s { PageSet(it.asJsonObject, service) }
}
