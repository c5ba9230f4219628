package mappers

import articles.Article
import com.google.gson.JsonElement
import io.reactivex.rxjava3.functions.Function

/** An Rx mapping function around a Kotlin one; every kind maps the same way. */
class FunctionMapper(private val function: (JsonElement) -> List<Article>, val kind: Int) : Function<JsonElement, List<Article>> {
    override fun apply(response: JsonElement): List<Article> = function(response)
}
