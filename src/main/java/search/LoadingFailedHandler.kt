/*
 * Discards the error and reports failure by calling the callback with false.
 */
package search

import kotlin.jvm.internal.Lambda

class LoadingFailedHandler(
    val callback: (Boolean) -> Unit
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        callback.invoke(false)
    }
}
