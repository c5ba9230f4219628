package readingtools

import com.newspaperdirect.pressreader.android.core.Service

object UserState {
    /** True when someone is signed in to the service. */
    fun isAuthenticated(service: Service?) = service != null && !service.isAnonymous()
}
