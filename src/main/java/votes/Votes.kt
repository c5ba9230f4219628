package votes

import actions.ActionDialog
import articles.Article
import com.google.gson.JsonObject
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import errors.ErrorLogger
import menu.PopupMenuItem
import services.ActiveService

/** The social data ({votes, voted}) the backend last gave, by article id. */
object SocialStore : HashMap<String, JsonObject>()

/** The vote row: votes once for the article on the backend and keeps the new count. */
class VoteClickListener(private val item: PopupMenuItem, private val article: Article) : ActionDialog.Listener {
    override fun onAction(which: Int) {
        val request = ServiceRequest(ActiveService.get(), "social/vote")
        request.addParam("id", article.getId())
        item.enabled = false
        request.asResult().subscribe({ SocialStore[article.getId()] = it.asJsonObject["payload"].asJsonObject }, ErrorLogger.INSTANCE)
    }
}
