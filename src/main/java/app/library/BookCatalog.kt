/*
 * Works on books through backend requests and the shared library. Requests go to the active
 * service with a sample flag, and licence replies become a License whose terms hold an optional
 * expiry date. loadBookWithLicense chains access resolution, sample removal, saving and state
 * building into one Single. openBook runs that chain off the main thread, then either opens the
 * reader or, if renewal failed, asks the user to renew.
 */
package app.library

import android.app.Activity
import android.app.AlertDialog
import app.AppContainer
import books.BookState
import com.google.gson.JsonElement
import com.newspaperdirect.manilatimes.R
import com.newspaperdirect.pressreader.android.core.RouterFragment
import com.newspaperdirect.pressreader.android.core.ServiceManager
import com.newspaperdirect.pressreader.android.core.catalog.books.data.exception.RenewBookFailedException
import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book
import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.License
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date
import prefs.Preferences
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Single

/** The user's books: their licences from the backend, their states in the library, and opening them. */
class BookCatalog(private val settings: Preferences, private val servicesManager: ServiceManager) {

    class LicenseResult(val license: License, extra: Any?)

    class BookWithLicense(val bookState: BookState, val licenseResult: LicenseResult)

    /**
     * Scans every library item on each call and returns the first book state whose book id
     * matches, or null when the book is not in the library.
     */
    fun findBookState(book: Book): BookState? =
        AppContainer.get().library().items().filterIsInstance<BookState>().firstOrNull { it.book.id == book.id }

    /** Checks with the backend that the book (or its sample) can be had before a licence is asked for. */
    fun prepareBook(book: Book, sample: Boolean): Single<Unit> = request("books/${book.id}", sample).map { Unit }

    fun loadLicense(bookState: BookState): Single<LicenseResult> =
        request("books/${bookState.book.id}/license", bookState.isSample).map(this::toLicenseResult)

    /** A renewed licence is applied to the state; a failed renewal goes to RenewFailureHandler. */
    fun renewLicense(bookState: BookState, reason: Any? = null): Single<Unit> =
        request("books/${bookState.book.id}/license/renew", bookState.isSample)
            .map<Any> { applyLicense(bookState, toLicenseResult(it).license, bookState.isSample) }
            .onErrorResumeNext(RenewFailureHandler(bookState))
            .map { Unit }

    fun applyLicense(bookState: BookState, license: License, sample: Boolean) {
        bookState.license = license
        bookState.isSample = sample
    }

    /**
     * Copies the licence's expiration date; a missing licence, terms or date leaves expiryDate
     * null.
     */
    fun refreshState(bookState: BookState) {
        bookState.expiryDate = bookState.license?.terms?.expirationDate
    }

    /**
     * The steps run in order on one book: the resolver's Single, then SampleRemover as a side
     * effect that keeps the value, then the saver, and finally BookStateFactory maps the result to
     * a BookWithLicense.
     */
    fun loadBookWithLicense(book: Book, keepSample: Boolean): Single<BookWithLicense> =
        Single.just(book).flatMap(BookAccessResolver(this, keepSample)::invoke).doOnSuccess(SampleRemover(keepSample, this)::invoke)
            .flatMap(BookSaver(this, keepSample)::invoke)
            .map(BookStateFactory)

    /** Opens the book in the reader; after a failed renewal the user is offered the renew screen first. */
    fun openBook(
        book: Book,
        keepSample: Boolean,
        activity: Activity,
        routerFragment: RouterFragment,
        onRenew: (BookWithLicense) -> Unit,
        disposables: CompositeDisposable
    ) {
        // The chain runs on the io scheduler and delivers on the main thread, where dialogs and
        // navigation happen; adding it to disposables lets the caller cancel it.
        disposables.add(loadBookWithLicense(book, keepSample)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.bookState.renewFailed) {
                    // On this path the reader is not opened; the renew button is the dialog's only
                    // action.
                    AlertDialog.Builder(activity).setMessage(R.string.book_renew_needed)
                        .setPositiveButton(R.string.book_renew, MessageCloseListener(OpenBookDetailsAction(onRenew, result)))
                        .show()
                } else {
                    val router = AppContainer.get().router()
                    router.navigate(routerFragment, router.createReaderIntent(result.bookState))
                }
            }, ErrorHandler(this, activity, routerFragment)::invoke))
    }

    /**
     * Every request reads the active service at call time and adds sample as "true" or "false".
     */
    private fun request(path: String, sample: Boolean): Single<JsonElement> =
        ServiceRequest(servicesManager.activeService(), path).apply { addParam("sample", sample.toString()) }.execute()

    private fun toLicenseResult(json: JsonElement): LicenseResult {
        // A reply without a terms object, or with terms that lack expirationDate, yields terms
        // with a null date; {"terms":{"expirationDate":0}} gives Date(0), the epoch, since the
        // number is read as milliseconds.
        val expiration = json.asJsonObject.getAsJsonObject("terms")?.get("expirationDate")
        return LicenseResult(License(License.Terms(expiration?.let { Date(it.asLong) })), null)
    }

    companion object {
        fun requestLicense(catalog: BookCatalog, book: Book, keepSample: Boolean): Single<LicenseResult> =
            catalog.request("books/${book.id}/license/request", keepSample).map(catalog::toLicenseResult)

        fun showError(catalog: BookCatalog, activity: Activity, fragment: RouterFragment?, error: Throwable) {
            // A RenewBookFailedException gets the fixed renew-failed text; any other error puts
            // its message into the open-failed text.
            val message = if (error is RenewBookFailedException) activity.getString(R.string.book_renew_failed)
            else activity.getString(R.string.book_open_failed, error.message)
            AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
        }
    }
}
