package app.library

import loaders.ContentLoader
import logging.AppLog
import io.reactivex.rxjava3.functions.Consumer

class ResultConsumer(private val delegate: Any, private val kind: Int) : Consumer<Any> {

    override fun accept(value: Any) {
        // Kinds 0 to 2 pass value to a function; any other kind expects a ContentLoader.Callback
        // delegate and a Throwable.
        when(kind) {
            1 -> (delegate as Function1<Any?, Any?>).invoke(value)
            0 -> (delegate as Function1<Any?, Any?>).invoke(value)
            2 -> (delegate as Function1<Any?, Any?>).invoke(value)
            else -> {
                (delegate as ContentLoader.Callback).run {
                    AppLog.error(value as Throwable)
                    onError(value.message)
                }
            }
        }
    }
}
