package catalog.cache

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

// Kinds 0 and 1 forward to a function, any other kind redraws the target view
class InvalidateConsumer(
    private val target: Any,
    private val kind: Int,
) : Consumer<Any> {
    /**
     * Other kinds ignore the value. postInvalidate may be called off the UI thread.
     */
    override fun accept(value: Any) {
        when (kind) {
            0 -> (target as (Any?) -> Unit).invoke(value)
            1 -> (target as (Any?) -> Unit).invoke(value)
            else -> (target as View).postInvalidate()
        }
    }
}
