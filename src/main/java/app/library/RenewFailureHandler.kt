/*
 * Turns any renewal failure into a RenewBookFailedException after marking the state as failed,
 * saving it and posting a RenewFailed event; the original throwable is not passed on.
 */
package app.library

import com.newspaperdirect.pressreader.android.core.catalog.books.data.exception.RenewBookFailedException

import books.BookState
import bus.AppEventBus
import documents.DocumentIdResolver
import items.LibraryItemEvents
import io.reactivex.rxjava3.core.Single

class RenewFailureHandler(
    private val bookState: BookState
) : Function1<Throwable, Single<Any>> {
    override fun invoke(p1: Throwable): Single<Any> {
        bookState.renewFailed = true
        DocumentIdResolver.save(bookState)
        AppEventBus.post(LibraryItemEvents.RenewFailed())
        return Single.error(
            RenewBookFailedException()
        )

    }
}
