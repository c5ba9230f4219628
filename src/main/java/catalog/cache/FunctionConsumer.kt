/*
 * Adapts a Kotlin function to an RxJava Consumer. Every kind value, including unlisted ones,
 * passes the received value straight to the same function.
 */
package catalog.cache

import io.reactivex.rxjava3.functions.Consumer

class FunctionConsumer(
    private val function: (Any?) -> Unit,
    private val kind: Int,
) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> function.invoke(value)
            1 -> function.invoke(value)
            2 -> function.invoke(value)
            else -> function.invoke(value)
        }
    }
}
