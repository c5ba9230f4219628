package callbacks

import app.articledetails.ArticleActionsPopup
import com.google.gson.JsonElement
import com.newspaperdirect.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import votes.SocialStore

/**
 * Hands a result to its target. Kind 0: the social data of the article whose id is the target;
 * 1: the collections list to the popup; 2: a failed comments load to the thread view.
 */
class ViewCallback(private val target: Any, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> SocialStore[target as String] = (value as JsonElement).asJsonObject
            1 -> (target as ArticleActionsPopup).collectionsJson = value as JsonElement
            else -> (target as CommentsThreadView).showError(value as Throwable)
        }
    }
}

/** The social answer's payload: {"payload": {votes, voted}}. */
class PayloadMapper private constructor() : Function<JsonElement, JsonElement> {
    override fun apply(answer: JsonElement): JsonElement = answer.asJsonObject["payload"]

    companion object {
        @JvmField
        val INSTANCE = PayloadMapper()
    }
}
