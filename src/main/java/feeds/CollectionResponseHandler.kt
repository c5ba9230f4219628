package feeds

import com.google.gson.JsonElement
import io.reactivex.rxjava3.core.ObservableSource
import feedmodel.FeedItem

/** A collection page's answer {"items": [...], "nextToken": "..."}: keeps the next token, marks the feed loaded, makes the rows. */
class CollectionResponseHandler(val feed: CollectionFeed) : (JsonElement) -> ObservableSource<List<FeedItem>> {
    override fun invoke(response: JsonElement): ObservableSource<List<FeedItem>> {
        val answer = response.asJsonObject
        feed.startToken = answer["nextToken"]?.asString ?: ""
        feed.loaded = true
        return feed.parseResponse(answer.getAsJsonArray("items"), feed.buildParams()).flatMapObservable { feed.processResult(it) }
    }
}
