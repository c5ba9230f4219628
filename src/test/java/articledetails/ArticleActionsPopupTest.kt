/*
 * Robolectric tests drive ArticleActionsPopup on a live HostActivity against the TestBackend rule.
 * They build a menu, read its PopupMenuItems back from the ListView adapter, click rows, and check
 * what follows: started Intents, dialogs, the clipboard, spoken text and the counts kept in
 * SocialStore. setUp maps RxJava's io scheduler to trampoline so backend calls finish on the
 * calling thread, and tearDown resets the plugins. After each action the main looper is idled so
 * that posted UI work has run before an assertion. The AppContainer session and SocialStore are
 * process-wide singletons, so each test sets up the state it relies on.
 */
package articledetails

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import app.AppContainer
import app.articledetails.*
import articles.Article
import bookmarks.PageSet
import bus.AppEventBus
import collectionsdialog.SaveToCollectionDialog
import com.google.gson.JsonParser
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import com.newspaperdirect.pressreader.android.reading.nativeflow.dialog.ArticleShareDialog
import com.newspaperdirect.pressreader.android.view.CreatePageSetContextView
import content.PageSetLoader
import events.ArticleUpdatedEvent
import host.HostActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import menu.ArticleAction
import menu.PopupMenuItem
import menu.SaveMenuItem
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import smartmenu.PopupConfig
import smartmenu.ReadingPresenter
import storage.LibraryItem
import testing.TestBackend
import user.UserSession
import votes.SocialStore

@RunWith(RobolectricTestRunner::class)
class ArticleActionsPopupTest {
    /**
     * The rule's server also supplies articles/articles.json, from which article() builds its
     * fixtures.
     */
    @get:Rule val backend = TestBackend()
    private lateinit var activity: HostActivity
    private lateinit var popup: ArticleActionsPopup
    /**
     * These are getters, so every access reads AppContainer again rather than keeping the first
     * instance; changes a test makes to the active service are seen at once.
     */
    private val container get() = AppContainer.get()
    private val service get() = container.getServiceManager().activeService()

    @Before fun setUp() {
        // With trampoline, io work runs inside the subscribe call, so a request has completed by
        // the next line. The first test swaps in a TestScheduler to see the state before loading.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // setup() takes the activity through create, start and resume; the popup below needs a
        // running activity to show anything.
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The default popup has no PopupConfig and is bound to the active service.
        popup = popup(null, service)
    }

    /**
     * Clears the io handler and any error handler a test installed, so they cannot leak into later
     * tests.
     */
    @After fun tearDown() = RxJavaPlugins.reset()

    /**
     * Parses the file again on every call, so each call returns a fresh Article. The tests show
     * index 0 has id a1 and index 1 has id a2.
     */
    private fun article(i: Int) = Article(backend.server.readJson("articles/articles.json").asJsonArray[i].asJsonObject)
    /**
     * The presenter is attached before the popup is returned, so every popup used here routes its
     * item actions through a ReadingPresenter that holds this same popup.
     */
    private fun popup(config: PopupConfig?, service: Service) =
        ArticleActionsPopup(activity, null, article(0).getPublication(), service, config).also { it.attachPresenter(ReadingPresenter(activity, it)) }
    /**
     * Idling after sign-in lets posted work run, such as a share or save that was waiting for
     * login, before the caller asserts.
     */
    private fun signIn(level: UserSession.AccountLevel = UserSession.AccountLevel.Free) = container.getUserSession().signIn("u1", "Ann", level).also { idle() }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Shows the menu for a1 unless another article is given, then idles so rows and their loads
     * settle.
     */
    private fun showMenu(article: Article = article(0)) = popup.showArticleMenu(article, null, 500, 100, 0).also { idle() }
    /**
     * Only valid while the content view is the list menu; the items come back in adapter order, so
     * indexes match row positions.
     */
    private fun items(): List<PopupMenuItem> = (popup.contentView as ListView).adapter.let { a -> (0 until a.count).map { a.getItem(it) as PopupMenuItem } }
    /**
     * A null title matches the untitled last row, which the tests use as the vote row.
     */
    private fun click(title: String?) {
        val list = popup.contentView as ListView
        // Clicks the row view the adapter builds for that position, so the adapter's own click
        // handling runs.
        list.adapter.getView(items().indexOfFirst { it.title == title }, null, list).performClick()
        idle()
    }
    /**
     * Each call removes one Intent from Robolectric's queue of started activities, so consecutive
     * calls read consecutive launches.
     */
    private fun next(): Intent = shadowOf(activity).nextStartedActivity
    /**
     * Checks for the reading screen action and the expected mode extra, then returns the Intent
     * for further checks.
     */
    private fun reading(mode: String) = next().let { assertEquals("app.screen.READING", it.action); assertEquals(mode, it.getStringExtra("mode")); it }
    /**
     * Expects a chooser and returns the text of the Intent it wraps; the !! operators fail the
     * test if either part is missing.
     */
    private fun sharedText() = next().let { assertEquals(Intent.ACTION_CHOOSER, it.action); it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!! }

    @Test fun articleMenuListsItemsLoadsCollectionsAndSocialData() {
        signIn()
        // Until triggerActions is called, io work waits on this TestScheduler, so the test can see
        // the menu before its loads run.
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        // SocialStore is a process-wide object, so entries left by earlier tests are cleared
        // first.
        SocialStore.clear()
        showMenu()
        // The social request is still queued, so no entry exists yet.
        assertNull(SocialStore["a1"])
        io.triggerActions()
        // Results switch back to the main looper, which must be idled before the rows and stores
        // are read.
        idle()
        assertTrue(popup.isShowing)
        // Ten rows in fixed order; the last has no title.
        assertEquals(listOf("Page view", "Text view", "Translate", "Comments", "Save to collection", "Listen", "Share", "Copy", "Font size", null), items().map { it.title })
        assertTrue(items().all { it.enabled })
        assertTrue((items()[4] as SaveMenuItem).checked)
        assertEquals(listOf("Harbour news"), popup.collectionItems!!.map { it.name })
        // The backend's count for a1 has been stored under its id.
        assertEquals(4, SocialStore["a1"]!!["votes"].asInt)
    }

    @Test fun signedOutUserGetsAccountItemsDisabledUntilIssueOrSpeechIsThere() {
        showMenu()
        // While signed out, only Text view, Copy, Font size and the vote row are enabled.
        assertEquals(listOf(false, true, false, false, false, false, false, true, true, true), items().map { it.enabled })
        // Dismissing first means the second showMenu builds its rows again from the changed state.
        popup.dismiss()
        // A library item with cid daily-record plus active speech are the conditions under which
        // the rebuilt menu enables Page view and Listen.
        container.library().add(LibraryItem().apply { cid = "daily-record"; key = "k" }, false)
        container.textToSpeech().speak("x")
        showMenu()
        assertTrue(items()[0].enabled)
        // Listen becomes enabled from the speech state alone and is not marked as needing an
        // account.
        assertTrue(items()[5].enabled && !items()[5].requiresAccount)
    }

    @Test fun nothingIsBuiltWithoutALiveActivity() {
        // With the activity finishing, showMenu must not show the popup.
        activity.finish()
        showMenu()
        assertFalse(popup.isShowing)
    }

    @Test fun pageAndTextMenus() {
        popup = popup(PopupConfig(service).apply { showListen = false }, service)
        // This page menu call opens the settings screen instead of showing the popup.
        popup.showPageMenu(0, 0, 0, true, false, false)
        assertFalse(popup.isShowing)
        assertEquals("app.screen.SETTINGS", next().action)
        // The text menu with showListen off offers just two rows.
        popup.showTextMenu(true)
        assertEquals(listOf("Translate", "Font size"), items().map { it.title })
    }

    @Test fun shareUsesTheShareSheetOrWaitsForLogin() {
        val action = object : ArticleAction(article(0), null, setOf(0)) { override fun perform() {} }
        // Signed out, sharing starts the login screen first.
        popup.share(action)
        assertEquals("app.screen.LOGIN", next().action)
        // Signing in completes the waiting share, so the chooser is the next launch; the login
        // Intent was already taken by the previous line.
        signIn()
        assertTrue(sharedText().endsWith("/articles/a1"))
        service.guestsAllowed = true
        val pageSet = PageSet(JsonParser.parseString("{\"id\":\"p1\"}").asJsonObject, service)
        // A page-set action shares a link that ends with the page set's id.
        popup.share(object : ArticleAction(null, pageSet, setOf(1)) { override fun perform() {} })
        idle()
        assertTrue(sharedText().endsWith("/pagesets/p1"))
        // With neither an article nor a page set, the pages in the set are named in the text. For
        // setOf(3) this gives a Pages 3 line followed by the newspaper URL with pages=3 on the
        // local backend port.
        popup.share(object : ArticleAction(null, null, setOf(3)) { override fun perform() {} })
        idle()
        assertEquals("Pages 3\nhttp://localhost:${backend.server.port()}/newspapers/daily-record?pages=3", sharedText())
    }

    @Test fun saveOpensTheCollectionsDialogOrBookmarks() {
        signIn()
        showMenu()
        click("Save to collection")
        // Clicking the row must open this dialog, with the backend's collection c2 already chosen
        // for a1.
        val dialog = ShadowDialog.getLatestDialog() as SaveToCollectionDialog
        assertTrue(dialog.isShowing)
        assertEquals(setOf("c2"), dialog.chosen)
        // With collections off, saving opens no dialog. The listener is subscribed before the call
        // so it receives the ArticleUpdatedEvent for a2.
        popup.featureFlags.collections.collectionsEnabled = false
        val events = AppEventBus.listen(ArticleUpdatedEvent::class.java).test()
        popup.showSaveDialog(article(1), setOf(0), null)
        idle()
        assertEquals("a2", events.values().single().article.getId())
    }

    @Test fun pagesAreSavedAsAPageSetFromThePageMenu() {
        signIn()
        // Page sets must be enabled for the page menu to offer the page-set view used below.
        popup.featureFlags.collections.pageSetsEnabled = true
        popup.showPageMenu(0, 0, 3, false, false, true)
        (popup.contentView as CreatePageSetContextView).getChildAt(1).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as SaveToCollectionDialog
        assertNotNull(dialog.saveHandler)
        val content = dialog.window!!.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // The dialog's first two check boxes are Read later and the loaded collection.
        assertEquals(listOf("Read later", "Harbour news"), (0 until 2).map { (content.getChildAt(it) as CheckBox).text })
        // The last child of the dialog content saves; afterwards the dialog closes and the backend
        // can load page set p2.
        content.getChildAt(content.childCount - 1).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals("p2", PageSetLoader.load("p2", service).blockingGet().id)
    }

    @Test fun signedOutSaveWaitsForLoginAndACancelledLoginDropsIt() {
        popup.showSaveDialog(article(0), setOf(0), null)
        // The login screen is started for a result, which is what the popup waits on.
        assertEquals("app.screen.LOGIN", shadowOf(activity).nextStartedActivityForResult.intent.action)
        // A cancelled result under code 20004 drops the waiting save, so the sign-in below opens
        // no dialog.
        popup.onActivityResult(20004, Activity.RESULT_CANCELED, null)
        signIn()
        assertNull(ShadowDialog.getLatestDialog())
        // Clearing userInfo signs the user out again, so the next save waits for login once more.
        container.getServiceManager().activeService().userInfo = null
        popup.showSaveDialog(article(0), setOf(0), null)
        // This time the login was not cancelled, so signing in opens the save dialog.
        signIn()
        assertTrue(ShadowDialog.getLatestDialog() is SaveToCollectionDialog)
    }

    @Test fun commentsThreadLoadsOpensArticlesAndTakesImages() {
        popup.showComments(article(0), null)
        idle()
        // The thread view replaces the list as the popup's content.
        val thread = popup.contentView as CommentsThreadView
        assertEquals("Ann: Good news at last.", (thread.comments.getChildAt(0) as TextView).text)
        // -1 is MATCH_PARENT, so at default phone size the popup fills the width.
        assertEquals(-1, popup.width)
        thread.getChildAt(0).performClick()
        assertEquals("a1", reading("article").getStringExtra("article"))
        // Posting while signed out starts the login screen instead of sending the comment.
        thread.editor.callback!!.invoke("Hi")
        assertEquals("app.screen.LOGIN", next().action)
        val image = Uri.parse("content://images/1")
        // An OK result under code 30001 carrying a content Uri attaches that image to the editor.
        popup.onActivityResult(30001, Activity.RESULT_OK, Intent().setData(image))
        assertEquals(image, thread.editor.image)
        signIn()
        thread.editor.callback!!.invoke("Hi")
        idle()
        // After sign-in the post goes through and the list grows to three comments.
        assertEquals(3, thread.comments.childCount)
        thread.getChildAt(1).performClick()
        assertFalse(popup.isShowing)
    }

    @Config(qualifiers = "sw600dp-w800dp-h1200dp")
    @Test fun commentsOnATabletAreAtMost700dpWide() {
        popup.showComments(article(0), null)
        assertEquals((700 * activity.resources.displayMetrics.density).toInt(), popup.width)
    }

    @Test fun itemsActThroughThePresenterRouterAndServices() {
        signIn()
        // Clicking a row dismisses the popup, so the menu is shown again for each title; each
        // title maps to one reading mode.
        for ((title, mode) in listOf("Page view" to "page_view", "Text view" to "text_view", "Translate" to "translate", "Font size" to "font_size")) {
            showMenu()
            click(title)
            assertFalse(popup.isShowing)
            reading(mode)
        }
        showMenu(); click("Copy")
        val clip = (activity.getSystemService(ClipboardManager::class.java)).primaryClip!!
        assertTrue(clip.getItemAt(0).text.startsWith("Ships return on Monday"))
        showMenu(); click("Listen")
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText.startsWith("Ships return"))
        // The vote row runs VoteClickListener: it disables the row and stores the response payload
        // in SocialStore.
        showMenu(); click(null)
        // The count rises from the 4 loaded in the first test to 5, taken from the vote response.
        assertEquals(5, SocialStore["a1"]!!["votes"].asInt)
        // The row was disabled before the request, so a second vote is not offered.
        assertFalse(items().last().enabled)
    }

    @Test fun firstCommitActionListeners() {
        ArticleActionOneListener(popup, article(0)).onAction(0); reading("action_one")
        ArticleActionTwoListener(popup, article(0)).onAction(0); reading("action_two")
        ArticleActionThreeListener(popup, article(1)).onAction(0)
        // article(1)'s publication is carried to the reading screen as an extra.
        assertEquals("daily-record", reading("action_three").getStringExtra("publication"))
        ArticleDownloadListener(popup, article(0)).onAction(0); reading("download")
        signIn(UserSession.AccountLevel.Premium)
        // A popup bound to a different service, with a Premium user, routes the download to the
        // subscription plans screen.
        ArticleDownloadListener(popup(null, Service("other")), article(1)).onAction(0)
        assertEquals("app.screen.SUBSCRIPTION_PLANS", next().action)
        ArticleShareDialogListener(popup, article(0)).onAction(0)
        assertTrue(ShadowDialog.getLatestDialog() is ArticleShareDialog)
        ArticleProcessingListener(popup, article(0)).onAction(0)
        val progress = ShadowDialog.getLatestDialog()
        // Once the processing request finishes, the progress dialog is closed and a1 is tracked.
        idle()
        assertFalse(progress.isShowing)
        assertEquals(listOf("a1"), container.articleTracker.tracked)
    }

    @Test fun failedRequestsCloseTheProgressAndReachNoUnhandledErrorPath() {
        val unhandled = ArrayList<Throwable>()
        // Errors that reach RxJava's global handler are collected here; the test expects none.
        RxJavaPlugins.setErrorHandler { unhandled += it }
        // Stopping the server makes every later request fail.
        backend.server.stop()
        popup.showSaveDialog(article(0), setOf(0), null)
        signIn()
        ArticleProcessingListener(popup, article(0)).onAction(0)
        val progress = ShadowDialog.getLatestDialog()
        idle()
        // A failed request must still close the progress dialog.
        assertFalse(progress.isShowing)
        popup.share(object : ArticleAction(article(0), null, setOf(0)) { override fun perform() {} })
        showMenu()
        assertEquals(emptyList<Throwable>(), unhandled)
    }
}
