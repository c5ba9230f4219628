package com.newspaperdirect.pressreader.android.core.analytics.customprofiles

import com.google.gson.JsonElement
import feedmodel.Article

object ResponseMappers {
    /** The backend's article list (a JSON array of article objects) as articles. */
    @JvmField
    val responseMapper: (JsonElement) -> List<Article> = { json -> json.asJsonArray.map { Article(it.asJsonObject) } }
}
