/*
 * Adapts BookCatalog.showError to a one-argument error callback, supplying the catalog, activity
 * and fragment captured at construction; the fragment may be null.
 */
package app.library

import android.app.Activity

import com.newspaperdirect.pressreader.android.core.RouterFragment

class ErrorHandler(
    private val catalog: BookCatalog,
    private val activity: Activity,
    private val fragment: RouterFragment?
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        BookCatalog.showError(catalog, activity, fragment, error)
    }
}
