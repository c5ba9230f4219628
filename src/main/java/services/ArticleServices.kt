package services

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonElement
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import events.FollowStateChangedEvent
import follow.FollowInfo
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Completable

object ArticleRequests {
    /** Asks the backend to process the article. */
    @JvmStatic
    fun submit(service: Service?, articleId: String): Completable {
        val request = ServiceRequest(service, "articles/submit")
        request.addParam("id", articleId)
        return request.asResult().ignoreElement()
    }
}

object FollowRequests {
    /** The latest follow state the backend confirmed. */
    @JvmField
    val states = MutableLiveData<FollowStateChangedEvent>()

    /** action is "follow" or "unfollow" (null only reads the state); the answer is {id, following}. */
    @JvmStatic
    fun send(service: Service?, id: String, action: String?): Single<JsonElement> {
        val request = ServiceRequest(service, "follow")
        request.addParam("id", id)
        request.addParam("action", action)
        return request.asResult()
    }
}

/** Hands the confirmed follow state to everyone who shows it. */
class FollowResultConsumer private constructor() : Consumer<JsonElement> {
    override fun accept(answer: JsonElement) {
        val id = answer.asJsonObject["id"].asString
        FollowRequests.states.postValue(FollowStateChangedEvent(id, FollowInfo(id, answer.asJsonObject["following"].asBoolean)))
    }

    companion object {
        @JvmField
        val INSTANCE = FollowResultConsumer()
    }
}
