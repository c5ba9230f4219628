package events

import com.newspaperdirect.pressreader.android.core.Service
import model.Issue

/** The user subscribed to [service]. */
class ServiceSubscribedEvent(val service: Service)

/** A service was removed from the user's services. */
class ServiceRemovedEvent

/** [service]'s latest issue is now [issue]. */
class IssueUpdatedEvent(val service: Service, val issue: Issue)

/** [service]'s latest issue must be loaded again. */
class IssueReloadEvent(val service: Service)

/** A service's latest issue has been loaded. */
class IssueLoadedEvent
