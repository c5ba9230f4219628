/*
 * Asks the service to translate an article into a language code and builds an Article from the
 * JSON object it returns.
 */
package translation

import articles.Article
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import io.reactivex.rxjava3.core.Single

/** Articles in other languages, from the backend's translation service. */
class TranslationRepository {
    class Request(@JvmField val languageCode: String, val article: Article)

    fun load(service: Service?, request: Request): Single<Article> {
        val translate = ServiceRequest(service, "translate")
        translate.addParam("id", request.article.getId())
        translate.addParam("lang", request.languageCode)
        /**
         * If the answer is not a JSON object, asJsonObject throws and the Single fails.
         */
        return translate.asResult().map { Article(it.asJsonObject) }
    }
}
