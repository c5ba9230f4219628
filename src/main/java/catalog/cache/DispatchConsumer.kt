package catalog.cache

import com.newspaperdirect.pressreader.android.core.downloading.DownloadService
import io.reactivex.rxjava3.functions.Consumer

// Kinds 0 and 1 forward to a function, any other kind passes the flag to a download service
class DispatchConsumer(
    private val target: Any,
    private val kind: Int,
) : Consumer<Any> {
    /**
     * The target must be a function for kinds 0 and 1, otherwise a DownloadService. A null or
     * non-Boolean value throws at the cast.
     */
    override fun accept(value: Any) {
        when (kind) {
            0 -> (target as (Any?) -> Unit).invoke(value)
            1 -> (target as (Any?) -> Unit).invoke(value)
            else -> (target as DownloadService).onStateChanged(value as Boolean)
        }
    }
}
