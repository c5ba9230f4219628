/*
 * Robolectric tests of ArticleDetailsView, set as the content of a live HostActivity, with
 * articles and replies coming from the TestBackend rule. They cover how translations are merged
 * into the shown text, the error dialog and state a failed translation leaves, how the follow
 * button changes at once and reacts to follow-state events, images that replace the title and
 * publication name, and issue purchase routing. setUp runs io work synchronously on trampoline,
 * and the main looper is idled after each action so posted UI updates have run before text is
 * read.
 */
package articledetails

import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.AppContainer
import app.articledetails.IssuesResponseCallback
import articles.Article
import com.google.gson.JsonObject
import com.newspaperdirect.manilatimes.R
import com.newspaperdirect.pressreader.android.core.GetIssuesResponse
import com.newspaperdirect.pressreader.android.reading.nativeflow.ArticleDetailsView
import events.FollowStateChangedEvent
import follow.FollowInfo
import host.HostActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import services.FollowRequests
import testing.TestBackend
import common.Resource

@RunWith(RobolectricTestRunner::class)
class ArticleDetailsViewTest {
    @get:Rule val backend = TestBackend()
    private lateinit var activity: HostActivity
    private lateinit var view: ArticleDetailsView
    private val service get() = AppContainer.get().getServiceManager().activeService()

    @Before fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        view = ArticleDetailsView(activity)
        // Attaching the view to the activity is what lets isShown report true for its children.
        activity.setContentView(view)
    }

    @After fun tearDown() = RxJavaPlugins.reset()

    private fun json(i: Int): JsonObject = backend.server.readJson("articles/articles.json").asJsonArray[i].asJsonObject
    private fun show(i: Int = 0) = view.setArticle(Article(json(i)), service).also { idle() }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Reads every child of the content layout as a TextView, one entry per body paragraph.
     */
    private fun body() = view.findViewById<LinearLayout>(R.id.content).let { c -> (0 until c.childCount).map { (c.getChildAt(it) as TextView).text.toString() } }
    private fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
    /**
     * Translation states are keyed by article id and language; the cast fails if the state is not
     * a Success.
     */
    private fun state(lang: String) = view.translationStates[Pair("a1", lang)] as Resource.Success<*>

    @Test fun translationMergesTextByIdAndRoleAndRecordsIt() {
        show()
        view.translate("fr")
        idle()
        // The French reply replaces title, header and body, matched by item id and role.
        assertEquals("Le port rouvre apres la tempete", text(R.id.title))
        assertEquals("Les navires reviennent lundi", text(R.id.header))
        assertEquals(listOf("Le port a rouvert a l'aube.", "Les reparations ont dure deux semaines."), body())
        assertEquals(listOf("header", "lead", "body"), view.items.map { it.role })
        assertEquals("Translated into French", text(R.id.tv_translated_into))
        assertTrue(view.findViewById<TextView>(R.id.tv_translated_into).isShown)
        assertEquals(true, state("fr").data)
        // Translating into the same language again must leave the body as it was, without repeated
        // paragraphs.
        view.translate("fr")
        idle()
        assertEquals(listOf("Le port a rouvert a l'aube.", "Les reparations ont dure deux semaines."), body())
    }

    @Test fun translationWithoutRolesMergesByPositionOrTakesTheItemsAsGiven() {
        show()
        view.translate("es")
        idle()
        // These items carry no roles, so they are merged by position and keep the ids 1 to 3.
        assertEquals(listOf("El puerto abrio al amanecer.", "Las reparaciones duraron dos semanas."), body())
        assertEquals(listOf(1, 2, 3), view.items.map { it.id })
        // Showing the article again brings back the original text before the next translation.
        show()
        view.translate("de")
        idle()
        // Here the reply is used as given, and the body shrinks to one paragraph.
        assertEquals(listOf("Der Hafen ist wieder offen."), body())
    }

    @Test fun failedTranslationShowsTheConnectionError() {
        show()
        view.translate("xx")
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The backend's message appears in the connection error dialog.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message).text.contains("No translation into xx"))
        // A failed translation still records a Success state, with data false rather than true.
        assertEquals(false, state("xx").data)
        assertFalse(view.findViewById<TextView>(R.id.tv_translated_into).isShown)
    }

    @Test fun followFlipsAtOnceAndTakesEventsForTheShownArticleOnly() {
        AppContainer.get().getUserSession().signIn("u1", "Ann", user.UserSession.AccountLevel.Free)
        // No idle here, so the follow state has not loaded when the button is first clicked.
        view.setArticle(Article(json(0)), service)
        val button = view.findViewById<Button>(R.id.follow)
        button.performClick()
        // The first click comes before the follow info exists; after idling the button reads
        // Follow.
        assertNull(view.followInfo)
        idle()
        assertEquals("Follow", button.text)
        button.performClick()
        // The label changes at once, before any request completes.
        assertEquals("Following", button.text)
        // The backend now reports a1 as followed, so the click reached it.
        assertTrue(FollowRequests.send(service, "a1", null).blockingGet().asJsonObject["following"].asBoolean)
        // An event for another article (a2) must not change this button.
        FollowRequests.states.value = FollowStateChangedEvent("a2", FollowInfo("a2", false))
        assertEquals("Following", button.text)
        button.performClick()
        assertEquals("Follow", button.text)
        idle()
        // The view's own unfollow request publishes an a1 event on FollowRequests.states.
        assertEquals("a1", FollowRequests.states.value!!.id)
        // An event for the shown article sets the label from its following flag.
        FollowRequests.states.value = FollowStateChangedEvent("a1", FollowInfo("a1", true))
        assertEquals("Following", button.text)
    }

    @Test fun loadedImagesReplaceTheNameAndTitle() {
        show(1)
        var waited = 0
        // Image loading runs off the main looper, so the test polls up to 1000 times at 20 ms
        // (about 20 s) until both texts are cleared.
        while ((text(R.id.title).isNotEmpty() || text(R.id.publication).isNotEmpty()) && waited++ < 1000) { Thread.sleep(20); idle() }
        assertEquals("", text(R.id.publication))
        // Index 0 of compoundDrawables is the left drawable; here it holds the publication image.
        assertNotNull(view.publicationLabelView.compoundDrawables[0])
        assertEquals("", text(R.id.title))
        // Index 3 is the bottom drawable, which holds the title image.
        assertNotNull(view.titleView.compoundDrawables[3])
    }

    @Test fun issuePurchaseRouting() {
        show()
        view.openIssue()
        idle()
        val purchase = shadowOf(activity).nextStartedActivity
        assertEquals("app.screen.ISSUE_PURCHASE", purchase.action)
        // Passing the issues carried by the purchase Intent to the callback opens the purchase
        // options screen.
        IssuesResponseCallback(view).onIssuesReady(purchase.getSerializableExtra("issues") as GetIssuesResponse)
        assertEquals("app.screen.PURCHASE_OPTIONS", shadowOf(activity).nextStartedActivity.action)
    }
}
