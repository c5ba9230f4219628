/*
 * Opens a book once an access check reports its state, choosing whether the sample copy is kept
 * and giving the catalog a RenewLauncher as the callback.
 */
package app.library

import android.app.Activity

import com.newspaperdirect.pressreader.android.core.RouterFragment

import access.AccessState
import books.BookState
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ActivateBookFlow(
    private val bookState: BookState,
    private val catalog: BookCatalog,
    private val activity: Activity,
    private val routerFragment: RouterFragment,
    private val disposables: CompositeDisposable
) : Function1<AccessState, Unit> {
    override fun invoke(p1: AccessState) {
        // Granted access never keeps the sample; any other state keeps the current isSample value.
        val keepSample = if (p1 is AccessState.Granted) false else bookState.isSample
        catalog.openBook(bookState.book, keepSample, activity, routerFragment, RenewLauncher(bookState, activity), disposables)
    }
}
