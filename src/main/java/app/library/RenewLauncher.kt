/*
 * Starts the router's intent for a result, so the outcome returns to this activity under request
 * code 10001.
 */
package app.library

import android.app.Activity

import app.library.BookCatalog.BookWithLicense
import books.BookState
import app.AppContainer

class RenewLauncher(
    private val bookState: BookState,
    private val activity: Activity
) : Function1<BookWithLicense, Unit> {
    override fun invoke(bookWithLicense: BookWithLicense) {
        activity.startActivityForResult(
            AppContainer.get().router().createIntent(),
            10001
        )
    }
}
