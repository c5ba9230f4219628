package catalog.cache

import io.reactivex.rxjava3.functions.Consumer

class FunctionConsumer(
    private val function: (Any?) -> Unit,
    private val kind: Int,
) : Consumer<Any> {
    /**
     * Every kind, including unknown ones, invokes the same function with the value.
     */
    override fun accept(p: Any) {
        when (kind) {
            0 -> function.invoke(p)
            1 -> function.invoke(p)
            2 -> function.invoke(p)
            else -> function.invoke(p)
        }
    }
}
