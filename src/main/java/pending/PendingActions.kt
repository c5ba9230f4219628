package pending

import events.AuthorizationEvent

/** Actions waiting for an event; each queued one waits for the next sign-in. */
class PendingActions {
    val actions = HashMap<Class<*>, MutableList<Runnable>>()

    fun enqueue(action: Runnable) {
        actions.getOrPut(AuthorizationEvent::class.java) { ArrayList() }.add(action)
    }
}
