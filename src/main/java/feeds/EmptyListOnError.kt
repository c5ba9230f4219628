package feeds

import android.os.Bundle
import io.reactivex.rxjava3.functions.Function

object EmptyListOnError : Function<Throwable, List<Any>> {

    @JvmStatic
    fun bundleOf(key: String, value: String) =
        Bundle().apply { putString(key, value) }

    /**
     * Any failure maps to an empty list, so errors surface as no items.
     */
    override fun apply(error: Throwable): List<Any> {
        return emptyList<Any>()
    }
}
