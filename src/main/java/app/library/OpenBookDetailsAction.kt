/*
 * Binds a BookWithLicense to a callback so the pair can run later as a no-argument function.
 */
package app.library

import app.library.BookCatalog.BookWithLicense

class OpenBookDetailsAction(
    private val openCallback: (BookWithLicense) -> Unit,
    private val details: BookWithLicense
) : () -> Unit {
    override fun invoke() {
        openCallback(details)
    }
}
