/*
 * Tests of the book licence flow through BookCatalog, with user u1 signed in at Free level and
 * BookStates placed in the library by store(). The backend in these tests refuses licences, so
 * most flows end in a dialog or an error whose message names the step that failed. awaitDialog
 * polls the main looper because the flows finish asynchronously. Other checks cover expired
 * licences marking a failed renewal, content changes wiping a download, removal of a stored
 * sample, and that the factory builds a new catalog on every call.
 */
package book

import access.AccessState
import android.app.AlertDialog
import android.os.Looper
import app.AppContainer
import app.library.ActivateBookFlow
import app.library.BookCatalog
import app.library.RenewLauncher
import app.library.SampleRemover
import app.library.ViewModelFactory
import books.BookState
import bus.AppEventBus
import com.newspaperdirect.manilatimes.R
import com.newspaperdirect.pressreader.android.core.catalog.books.data.exception.RenewBookFailedException
import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book
import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.License
import documents.DocumentIdResolver
import events.LibraryItemEvent
import host.HostActivity
import items.LibraryItemEvents
import java.io.File
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import prefs.Preferences
import testing.TestBackend
import user.UserSession
import io.reactivex.rxjava3.disposables.CompositeDisposable

@RunWith(RobolectricTestRunner::class)
class BookLicenceTest {
    @get:Rule val backend = TestBackend()

    private lateinit var activity: HostActivity
    private lateinit var catalog: BookCatalog
    /**
     * A licence that expires a day (86_400_000 ms) after the test class is created.
     */
    private val valid = License(License.Terms(Date(System.currentTimeMillis() + 86_400_000L)))
    private val book = Book("b1", Book.Content("c1"))

    @Before
    fun setUp() {
        AppContainer.get().getUserSession().signIn("u1", "Ann", UserSession.AccountLevel.Free)
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The catalog gets its preferences and service manager through lambdas passed to the
        // factory.
        catalog = ViewModelFactory(
            { Preferences(AppContainer.get().settings().prefs) }, { AppContainer.get().getServiceManager() }
        ).get() as BookCatalog
    }

    /**
     * isSample and documentId are set before the state enters the library, so later lookups find
     * it complete.
     */
    private fun store(book: Book, license: License?, sample: Boolean = false) = BookState(book, license).also {
        it.isSample = sample
        it.documentId = DocumentIdResolver.resolve(it)
        AppContainer.get().library().add(it, false)
    }

    /**
     * Creates the content directory and one page file, so tests can check whether the download was
     * deleted.
     */
    private fun contentFile(state: BookState) =
        File(state.contentPath()!!, "page1").apply { parentFile!!.mkdirs(); writeText("page") }

    private fun open(book: Book) =
        catalog.openBook(book, false, activity, activity.rootFragment(), {}, CompositeDisposable())

    /** The message of the next dialog shown after [before]. */
    private fun awaitDialog(before: AlertDialog? = null): String {
        // Polls up to 1000 times at 20 ms (about 20 s). A dialog counts only if it is not the same
        // instance as before, so a later call can wait for the next dialog.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            if (dialog != null && dialog !== before) return shadowOf(dialog).message.toString()
            Thread.sleep(20)
        }
        throw AssertionError("no dialog shown")
    }

    /**
     * materialize turns the failure into a notification, so blockingGet returns instead of
     * throwing; the !! requires the load to have failed.
     */
    private fun loadError(book: Book): Throwable =
        catalog.loadBookWithLicense(book, false).materialize().blockingGet().error!!

    @Test
    fun openingANewBookEndsInTheLicenceRefusalShown() {
        open(book)
        assertTrue(awaitDialog().contains("refused to grant a licence for book b1"))
        // After the refusal, no state is kept for the book.
        assertNull(catalog.findBookState(book))
    }

    @Test
    fun openingABookTheCatalogLacksShowsThatError() {
        open(Book("zz"))
        assertTrue(awaitDialog().contains("No book zz"))
    }

    @Test
    fun activationAsksForTheFullBookOnlyWhenGranted() {
        val state = store(book, valid, sample = true)
        // With access granted the full book is requested, and the backend's refusal shows.
        ActivateBookFlow(state, catalog, activity, activity.rootFragment(), CompositeDisposable()).invoke(AccessState.Granted)
        val granted = awaitDialog()
        assertTrue(granted, granted.contains("refused to grant a licence"))
        // Kept so the next wait ignores this dialog and waits for a new one.
        val first = ShadowAlertDialog.getLatestAlertDialog()
        // With access denied the flow takes the licence-load path instead, which fails with
        // another message.
        ActivateBookFlow(state, catalog, activity, activity.rootFragment(), CompositeDisposable()).invoke(AccessState.Denied)
        assertTrue(awaitDialog(first).contains("refused to load the licence"))

        // Renewal is started for a result with request code 10001.
        RenewLauncher(state, activity).invoke(BookCatalog.BookWithLicense(state, BookCatalog.LicenseResult(valid, null)))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("app.screen.RENEW", started.intent.action)
        assertEquals(10001, started.requestCode)
    }

    @Test
    fun expiredLicenceFailsRenewalMarksAndSavesTheState() {
        val events = AppEventBus.listen(LibraryItemEvents.RenewFailed::class.java).test()
        // Date(0) is the epoch, so this licence has long expired.
        val state = store(book, License(License.Terms(Date(0))))
        open(book)
        assertEquals(activity.getString(R.string.book_renew_failed), awaitDialog())
        assertTrue(state.renewFailed)
        // The failed state is kept in the library, and one RenewFailed event is posted.
        assertSame(state, catalog.findBookState(book))
        events.assertValueCount(1)
    }

    @Test
    fun licenceWithoutExpirationDateCountsAsExpired() {
        // A licence with no expiration date is treated like an expired one.
        val state = store(book, License(License.Terms(null)))
        assertTrue(loadError(book) is RenewBookFailedException)
        assertTrue(state.renewFailed)
    }

    @Test
    fun knownStateWithoutLicenceFallsBackToLoadingIt() {
        store(book, null)
        // A known state that has no licence goes on to load the licence, which the backend
        // refuses.
        assertTrue(loadError(book).message!!.contains("refused to load the licence"))
    }

    @Test
    fun changedContentWipesTheDownloadBeforeTheLicenceLoad() {
        // The stored content is c0 while the book now has c1, so the old download counts as stale.
        val state = store(Book("b1", Book.Content("c0")), valid)
        state.downloadComplete = true
        state.downloadTaskId = 7L
        state.downloadProgress.set(50)
        val file = contentFile(state)
        // The load still fails at the licence step, but the wipe has already happened.
        assertTrue(loadError(book).message!!.contains("refused to load the licence"))
        assertFalse(file.exists())
        assertFalse(state.downloadComplete)
        assertEquals(0L, state.downloadTaskId)
        assertEquals(0, state.downloadProgress.get())
    }

    @Test
    fun sampleRemoverDropsAStoredSampleOnlyWhenTheFullBookIsAsked() {
        val state = store(book, valid, sample = true)
        val file = contentFile(state)
        val events = AppEventBus.listen(LibraryItemEvent::class.java).test()
        val pair = Pair(book, BookCatalog.LicenseResult(valid, null))
        // With true the stored sample is left alone.
        SampleRemover(true, catalog).invoke(pair)
        assertTrue(file.exists() && state.isSample)
        SampleRemover(false, catalog).invoke(pair)
        // With false the sample's files are deleted, the flag is cleared and one SAMPLE_REMOVED
        // event is posted for the state.
        assertFalse(file.exists() || state.isSample)
        assertSame(state, events.values().single().item)
        assertEquals(LibraryItemEvent.Type.SAMPLE_REMOVED, events.values().single().type)
    }

    @Test
    fun factoryBuildsANewCatalogEachCall() {
        val factory = ViewModelFactory({ Preferences(AppContainer.get().settings().prefs) }, { AppContainer.get().getServiceManager() })
        val state = store(book, valid)
        val first = factory.get() as BookCatalog
        // Each get builds a new catalog, yet both read the same library, so the stored state is
        // found.
        assertNotSame(first, factory.get())
        assertSame(state, first.findBookState(book))
    }
}
