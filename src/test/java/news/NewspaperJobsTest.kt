/*
 * Robolectric tests for opening newspaper issues along several routes: straight from the library,
 * via the catalog when the library lacks the issue, through the purchase controller and its
 * progress dialog, and via the download service binding. Further tests cover featured documents,
 * dialog and error callbacks, and view state. Each test builds a fresh HostActivity with io work
 * running inline and resets Rx afterwards. Helpers add items to the shared library so the openers
 * can find them, and outcomes are read as the activity intents Robolectric recorded after the main
 * looper is idled.
 */
package news

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.AppContainer
import app.library.*
import app.newspaper.state.NewspaperViewState
import com.newspaperdirect.pressreader.android.core.downloading.DownloadService
import bindings.OptionsBinding
import com.android.billingclient.api.Purchase
import com.newspaperdirect.pressreader.android.core.GetIssuesResponse
import com.newspaperdirect.pressreader.android.core.catalog.CatalogItem
import com.newspaperdirect.pressreader.android.core.catalog.IssueDateInfo
import com.newspaperdirect.pressreader.android.mylibrary.NewspaperInfo
import com.newspaperdirect.pressreader.android.publications.featured.data.model.FeaturedContent
import com.newspaperdirect.pressreader.android.reading.nativeflow.comments.AddCommentView
import host.HostActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import loaders.ContentLoader
import options.OptionsFragment
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import pages.Page
import purchase.PurchaseFlow
import storage.LibraryItem
import testing.TestBackend
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NewspaperJobsTest {
    @get:Rule val backend = TestBackend()
    private lateinit var activity: HostActivity
    private val app get() = RuntimeEnvironment.getApplication()
    private val library get() = AppContainer.get().library()

    @Before fun setUp() {
        // The inline scheduler is installed before the activity is built, so anything the activity
        // subscribes to at start also runs inline.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    @After fun tearDown() = RxJavaPlugins.reset()

    /**
     * A fixed pattern and US locale keep parsing independent of the default locale, which one test
     * changes.
     */
    private fun day(text: String) = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text)!!
    /**
     * A null date leaves the issue date unset, which the view state test relies on.
     */
    private fun info(date: String?, id: String = "daily-record") =
        NewspaperInfo().apply { newspaperId = id; issueDate = date?.let(::day); serviceName = "default" }
    /**
     * The setup block runs before the item is added, so flags such as download state are already
     * in place when the library stores it.
     */
    private fun issue(date: String, setUp: LibraryItem.() -> Unit = {}) =
        LibraryItem().apply { cid = "daily-record"; issueDate = day(date); setUp() }.also { library.add(it, false) }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Each call takes the next recorded intent off the queue and returns null once none remain.
     */
    private fun next(): Intent? = shadowOf(app).nextStartedActivity

    @Test fun libraryIssueOpensWhenDownloadedAndAsksFirstWhenPaid() {
        issue("2024-05-02") { downloadComplete = true }
        LibraryOpener.openExistingNewspaper(activity, "daily-record", day("2024-05-02"))
        // The reader is started with the date extra written as compact year, month and day digits.
        assertEquals("20240502", next()!!.getStringExtra("date"))

        issue("2024-05-03")
        // This issue is in the library but not downloaded, so a dialog appears first; even after
        // its positive button, no activity starts.
        LibraryOpener.openNewspaper(activity, info("2024-05-03"), false, true)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(next())
    }

    @Test fun issueMissingFromLibraryIsFetchedFromCatalogThenOpenedAndUserInfoShownOnce() {
        // With the user-info request flag on, opening also starts the user-info screen and then
        // clears the stored preference.
        AppContainer.get().settings().setRequestUserInfo(true)
        LibraryOpener.openNewspaper(activity, info("2024-05-01"), false, true)
        idle()
        // All intents started by the open are collected keyed by action; should two share an
        // action, only the last is kept.
        val screens = generateSequence { next() }.associateBy { it.action }
        assertEquals("20240501", screens["app.screen.READER"]!!.getStringExtra("date"))
        assertTrue("app.screen.USER_INFO" in screens)
        assertFalse(AppContainer.get().settings().prefs.getBoolean("request_user_info", true))
        // The issue fetched from the catalog is stored in the library with free access set.
        assertTrue(library.find("daily-record", day("2024-05-01")).freeAccess)

        // An id the catalog does not have opens nothing.
        LibraryOpener.openNewspaper(activity, info("2024-05-01", id = "no-such-paper"), false, true)
        idle()
        assertNull(next())
    }

    @Test fun paidIssueGoesToPurchaseScreensAndStaysUnpaid() {
        val options = PurchaseIssueController.OpenOptions(info("2024-05-02")).apply { checkPurchase = true; openWhenReady = true }
        val catalogItem = CatalogItem().apply { id = "daily-record"; title = "The Daily Record" }
        val controller = AppContainer.get().purchaseController(activity).applyOptions(options)
        controller.publicationId = "daily-record"
        controller.issueDate = day("2024-05-02")
        controller.service = AppContainer.get().serviceManager.activeService()
        controller.completionCallback = OpenAfterPurchaseHandler(catalogItem, options, activity, options.info, null)
        controller.startFetch()
        idle()
        // The first fetch, made with no purchase, leads only to the issue purchase screen. Its
        // product id is the publication id with an "issue." prefix.
        val purchase = next()!!
        assertEquals("app.screen.ISSUE_PURCHASE", purchase.action)
        assertEquals("issue.daily-record", (purchase.getSerializableExtra("issues") as GetIssuesResponse).productId)
        assertNull(next())

        // Once a purchase is attached, a second fetch goes to the purchase options screen instead,
        // and the issue still does not reach the library.
        controller.purchase = Purchase(listOf("issue.daily-record"), "token-by-test")
        controller.startFetch()
        idle()
        assertEquals("app.screen.PURCHASE_OPTIONS", next()!!.action)
        assertNull(next())
        assertNull(library.find("daily-record", day("2024-05-02")))
    }

    @Test fun reloadOfUndownloadedItemShowsCancellableProgress() {
        issue("2024-05-01") { freeAccess = true }
        val options = PurchaseIssueController.OpenOptions(info("2024-05-01")).apply { openWhenReady = true }
        val handler = OpenAfterPurchaseHandler(CatalogItem(), options, activity, options.info, null)
        val request = PurchaseFlow.RequestParams().apply { publicationId = "daily-record"; issueDate = IssueDateInfo(day("2024-05-01")) }
        // A test scheduler replaces the inline one so io work waits for triggerActions, leaving
        // the progress dialog observable in between.
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        val controller = AppContainer.get().purchaseController(activity)
        controller.requestAndOpenNewspaper(activity, handler, true, true, request)
        assertTrue(controller.progressDialog.isShowing)
        // Cancelling the dialog before the io work runs disposes the subscription, so triggering
        // that work afterwards opens nothing.
        controller.progressDialog.cancel()
        idle()
        io.triggerActions()
        idle()
        assertTrue(controller.subscription.isDisposed)
        assertNull(next())

        // Without a cancel, the dialog is dismissed once the work completes and the reader opens.
        controller.requestAndOpenNewspaper(activity, handler, true, true, request)
        io.triggerActions()
        idle()
        assertFalse(controller.progressDialog.isShowing)
        assertEquals("app.screen.READER", next()!!.action)
    }

    @Test fun openerBindsToDownloadServiceHandlesRunningDownloadsAndReleases() {
        val service = Robolectric.setupService(DownloadService::class.java)
        // The bind call is given the real service's binder, so the opener's connection reaches it
        // and registers one client.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java), service.onBind(null))
        val opener = NewspaperOpener(activity)
        idle()
        assertEquals(1, service.clients.size)

        val paper = CatalogItem().apply { id = "daily-record"; title = "The Daily Record" }
        // A paused download with a task id is resumed when the issue is opened.
        val running = issue("2024-05-02") { downloadTaskId = 7; setPaused(true) }
        opener.openIssue(paper, day("2024-05-02"), null, 2, true, false, false)
        assertFalse(running.isPaused)
        // With the last flag set to true nothing starts; with false the reader opens.
        opener.openIssue(paper, day("2024-05-02"), null, 2, true, false, true)
        assertNull(next())
        opener.openIssue(paper, day("2024-05-02"), null, 2, true, false, false)
        assertEquals("app.screen.READER", next()!!.action)

        // Even under an Arabic default locale, the date extra must come out as plain ASCII digits;
        // the locale is restored before the assertion.
        Locale.setDefault(Locale("ar"))
        opener.openByDate("daily-record", "sku", day("2024-05-02"), AppContainer.get().serviceManager.activeService())
        Locale.setDefault(Locale.US)
        assertEquals("20240502", next()!!.getStringExtra("date"))

        // Of the two cached pages, only the one for the non-temporary issue is kept.
        opener.cachePage(IssueHolder(running), Page())
        opener.cachePage(IssueHolder(issue("2024-05-01") { temporary = true }), Page())
        assertEquals(1, opener.cache.issues.size())
        // Re-adding the item marked deleted, with the second argument true, clears it from the
        // page cache.
        running.deleted = true
        library.add(running, true)
        idle()
        assertEquals(0, opener.cache.issues.size())

        // Release is called twice; afterwards both subscriptions are disposed and the service has
        // no clients left.
        opener.release()
        opener.release()
        idle()
        assertTrue(opener.issueSubscription.isDisposed && opener.catalogSubscription.isDisposed)
        assertEquals(0, service.clients.size)
    }

    @Test fun featuredDocumentIsKeptUnderItsKeyAndOpened() {
        val doc = FeaturedContent.Document().apply { id = "7" }
        LibraryOpener.openFeaturedDocument(activity, doc)
        // The document is stored under a key made of "doc_id_" plus its id, and that key is passed
        // to the screen.
        assertEquals("doc_id_7", next()!!.getStringExtra("key"))
        val item = library.findByKey("doc_id_7")
        LibraryOpener.openFeaturedDocument(activity, doc)
        // Opening the same document again reuses the stored item instead of adding another.
        assertSame(item, library.findByKey("doc_id_7"))
        item.deleted = true
        // Once the stored item is marked deleted, a new one is created in its place.
        assertNotSame(item, LibraryOpener.getOrCreateDocument(doc))
    }

    @Test fun dialogAndErrorCallbacksActOnTheirViews() {
        val options = OptionsFragment().apply { arguments = bundleOf("options" to intArrayOf(android.R.string.ok, android.R.string.cancel)) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, options).addToBackStack(null).commit()
        idle()
        val choice = AlertDialog.Builder(activity).setItems(arrayOf("OK", "Cancel"), null).show()
        // Choosing index 1 writes the chosen option's text into the fragment's title row and
        // dismisses the dialog.
        DialogClickListener(options, 1).onClick(choice, 1)
        assertEquals("Cancel", (options.binding() as OptionsBinding).content.titleRow.text.toString())
        assertFalse(choice.isShowing)
        // Clicking through the root fragment empties the back stack, including the entry added
        // above.
        DialogClickListener(activity.rootFragment(), 0).onClick(AlertDialog.Builder(activity).show(), 0)
        idle()
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)

        val comment = AddCommentView(activity)
        // A comment error hides the progress view and shows the exception message.
        CommentErrorConsumer(comment, 3).accept(IOException("not sent"))
        idle()
        assertEquals(View.GONE to "not sent", comment.progress.visibility to comment.error.text.toString())
        // The toast callback shows the exception message as a toast.
        ResultConsumer(ContentLoader.ToastCallback(activity), 3).accept(IOException("no content"))
        assertEquals("no content", ShadowToast.getTextOfLatestToast())

        // The no-op handler writes nothing under the library controller tag, while the error
        // logger does write under it.
        ErrorLogger.noOpHandler.accept(IOException("dropped"))
        assertTrue(ShadowLog.getLogsForTag("MyLibraryController").isEmpty())
        ErrorLogger.errorLogger.accept(IOException("logged"))
        assertFalse(ShadowLog.getLogsForTag("MyLibraryController").isEmpty())
        val holder = IssueHolder(LibraryItem())
        // A clone shares the same issue object with the original rather than copying it.
        assertSame(holder.issue, (holder.clone() as IssueHolder).issue)
    }

    /**
     * Issue data needs info that carries a date; a new state is expected to be both enabled and
     * visible.
     */
    @Test fun viewStateHasIssueDataOnlyWithIdAndDate() {
        val state = NewspaperViewState()
        assertFalse(state.hasIssueData())
        state.info = info(null)
        assertFalse(state.hasIssueData())
        state.info = info("2024-05-01")
        assertTrue(state.enabled && state.visible && state.hasIssueData())
    }
}
