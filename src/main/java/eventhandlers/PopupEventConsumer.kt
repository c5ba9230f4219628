package eventhandlers

import app.articledetails.ArticleActionsPopup
import events.AuthorizationEvent
import io.reactivex.rxjava3.functions.Consumer

/** After a sign-in, runs what the popup queued for it. */
class PopupEventConsumer(private val popup: ArticleActionsPopup, kind: Int) : Consumer<AuthorizationEvent> {
    override fun accept(event: AuthorizationEvent) {
        popup.pendingActions.actions.remove(AuthorizationEvent::class.java)?.forEach { it.run() }
    }
}
