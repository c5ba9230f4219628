/*
 * Each state can carry data, so a reload or an error can keep showing the last value. The
 * extensions below accept null and report false for it.
 */
package common

/** The state of a value that is loaded: loading, loaded, empty or failed. */
sealed class Resource<T>(open val data: T?, val isCached: Boolean = false) {
    class Success<T>(override val data: T, isCached: Boolean) : Resource<T>(data, isCached)

    class Loading<T>(data: T? = null) : Resource<T>(data)

    class Empty<T> : Resource<T>(null)

    class Error<T>(val message: String, val retry: Boolean, data: T? = null) : Resource<T>(data)

    /**
     * Only a success takes the new cache flag; every other state is returned unchanged.
     */
    fun copy(isCached: Boolean): Resource<T> = if (this is Success) Success(data, isCached) else this

    /**
     * Keeps this state's cache flag, which is false for Loading, Empty and Error.
     */
    fun copyWithData(data: T): Resource<T> = Success(data, isCached)

    fun copyWithError(message: String, retry: Boolean): Resource<T> = Error(message, retry, data)
}

val Resource<*>?.isLoading: Boolean get() = this is Resource.Loading

val Resource<*>?.isSuccess: Boolean get() = this is Resource.Success

val Resource<*>?.isError: Boolean get() = this is Resource.Error

/**
 * Starts a reload that keeps the current data; on null it carries none.
 */
fun <T> Resource<T>?.toLoading(): Resource<T> = Resource.Loading(this?.data)
