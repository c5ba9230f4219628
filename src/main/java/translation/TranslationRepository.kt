package translation

import articles.Article
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import xt.u_2

/** Articles in other languages, from the backend's translation service. */
class TranslationRepository {
    class Request(@JvmField val languageCode: String, val article: Article)

    fun load(service: Service?, request: Request): u_2<Article> {
        val translate = ServiceRequest(service, "translate")
        translate.addParam("id", request.article.getId())
        translate.addParam("lang", request.languageCode)
        return translate.asResult().s { Article(it.asJsonObject) }
    }
}
