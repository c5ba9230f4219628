package feeds

import android.os.Bundle

object EmptyListOnError : au.i_2<Throwable, List<Any>> {

    @JvmStatic
    fun bundleOf(key: String, value: String) =
        Bundle().apply { putString(key, value) }

    /**
     * Any failure maps to an empty list, so errors surface as no items.
     */
    override fun apply(it: Throwable): List<Any> {
        return emptyList<Any>()
    }
}
