package com.newspaperdirect.pressreader.android.core.net

import app.AppContainer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.newspaperdirect.pressreader.android.core.Service
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Callable
import io.reactivex.rxjava3.core.Single

/** A GET request to the app's backend (base URL from the settings) answered with JSON. */
class ServiceRequest(val service: Service?, val path: String) {
    private val params = LinkedHashMap<String, String>()
    var cacheEnabled: Boolean = false

    fun addParam(name: String, value: String?) {
        if (value != null) params[name] = value
    }

    fun execute(): Single<JsonElement> = Single.fromCallable(Callable {
        val query = params.entries.joinToString("&") { "${encode(it.key)}=${encode(it.value)}" }
        val connection = open(service, if (query.isEmpty()) path else "$path?$query")
        connection.useCaches = cacheEnabled
        JsonParser.parseString(read(connection))
    })

    /** execute() run on the io scheduler. */
    fun asResult(): Single<JsonElement> = execute().subscribeOn(Schedulers.io())

    companion object {
        private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

        /** Opens a connection to the backend path, telling it who is signed in. */
        internal fun open(service: Service?, path: String): HttpURLConnection {
            val connection = URL(AppContainer.get().settings().baseUrl() + path).openConnection() as HttpURLConnection
            service?.userInfo?.let { connection.setRequestProperty("X-Profile-Id", it.profileId) }
            return connection
        }

        /** The answer's body; a status other than 2xx is an IOException. */
        internal fun read(connection: HttpURLConnection): String {
            val status = connection.responseCode
            val stream = if (status in 200..299) connection.inputStream else connection.errorStream
            val body = stream?.bufferedReader()?.use { it.readText() } ?: ""
            connection.disconnect()
            if (status !in 200..299) throw IOException("HTTP $status: $body")
            return body
        }
    }
}
