/*
 * Rx error consumer that writes any error to the app log.
 */
package errors

import io.reactivex.rxjava3.functions.Consumer
import logging.AppLog

/** Logs a failed request. */
class ErrorLogger private constructor() : Consumer<Throwable> {
    override fun accept(error: Throwable) = AppLog.error(error)

    companion object {
        // The one shared instance; the constructor is private.
        @JvmField
        val INSTANCE = ErrorLogger()
    }
}
