package sharing

import android.app.Activity
import android.content.Intent
import articles.Article
import articles.Publication
import bookmarks.PageSet
import com.google.gson.JsonElement
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import logging.AppLog
import io.reactivex.rxjava3.core.Single

/** Shares articles and page sets through the Android share sheet, with the link and text the backend gives. */
class ShareManager {
    /** {title, text, url} for the article or page set, and the chosen pages. */
    fun share(activity: Activity?, service: Service?, article: Article?, source: Publication?, pageSet: PageSet?, ids: Set<Int>): Single<JsonElement> {
        val request = ServiceRequest(service, "share")
        request.addParam("article", article?.getId())
        request.addParam("publication", source?.getKey())
        request.addParam("pageSet", pageSet?.id)
        request.addParam("pages", ids.sorted().joinToString(","))
        return request.asResult()
    }

    fun showShareSheet(activity: Activity?, answer: JsonElement) {
        val json = answer.asJsonObject
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, json["title"].asString)
            .putExtra(Intent.EXTRA_TEXT, json["text"].asString + "\n" + json["url"].asString)
        activity?.startActivity(Intent.createChooser(send, json["title"].asString))
    }
}

class ArticleShareHandler(shareManager: ShareManager, activity: Activity?, article: Article?, source: Publication?) : ShareResultHandler(shareManager, activity)

/** A loaded page set to the backend's share answer for it. */
class ShareMapper(private val shareManager: ShareManager, private val activity: Activity?, pageSet: PageSet) : (PageSet) -> SingleSource<JsonElement> {
    override fun invoke(loaded: PageSet) = shareManager.share(activity, loaded.service, null, null, loaded, emptySet())
}

/** Opens the share sheet with the backend's answer. */
open class ShareResultHandler(private val shareManager: ShareManager, private val activity: Activity?) : (Any?) -> Unit {
    override fun invoke(answer: Any?) = shareManager.showShareSheet(activity, answer as JsonElement)
}

class ShareErrorHandler private constructor() : (Any?) -> Unit {
    override fun invoke(error: Any?) = AppLog.error(error as Throwable)

    companion object {
        @JvmField
        val INSTANCE = ShareErrorHandler()
    }
}

/** An Rx function over a Kotlin one. */
class ForwardingFunction(private val target: (PageSet) -> SingleSource<JsonElement>, kind: Int) : Function<PageSet, SingleSource<JsonElement>> {
    override fun apply(pageSet: PageSet) = target(pageSet)
}
