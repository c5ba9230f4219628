package sessions

import app.AppContainer
import com.newspaperdirect.pressreader.android.core.Service
import searchmodel.SearchParams

/** An article search run for a service (the active one unless given). */
data class ServiceSession(
    val params: SearchParams,
    val service: Service? = AppContainer.get().getServiceManager().activeService()
)
