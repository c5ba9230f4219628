/*
 * Tests of the feed classes against the TestBackend rule and the AppContainer singleton. ids()
 * flattens a page into article ids, with section headers written as a # plus the name, so the
 * order and grouping of a page can be checked as one list. The cases cover how FeedProvider picks
 * a feed from configuration, the per-user read-later feed, paging by start token, CachedFeed
 * falling back to stored articles, issue articles grouped by section and translated on later
 * loads, online and offline search, and how TtsLanguageApplier sets language and marks. Settings
 * and preferences changed by a test act on the shared container.
 */
package feedshub

import android.content.ContextWrapper
import android.content.res.Resources
import app.AppContainer
import com.google.gson.JsonParser
import com.newspaperdirect.pressreader.android.reading.nativeflow.model.Collection
import feeds.ArticlesLoader
import feeds.CachedFeed
import feeds.CollectionFeed
import feeds.FeedProvider
import feeds.HomeFeed
import feeds.IssueArticlesFeed
import feeds.ProfileFeed
import feeds.ReadLaterFeeds
import feeds.SearchFeed
import feeds.StandardFeed
import feeds.TtsLanguageApplier
import app.AppConfig
import searchmodel.SearchQueryParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.AppSettings
import storage.LibraryItem
import testing.TestBackend
import user.UserSession
import feedmodel.ArticleItem
import feedmodel.FeedItem
import feedmodel.SectionHeaderItem
import feedmodel.Article
import feedmodel.ArticleSection
import feedmodel.IssueLayout
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class FeedsTest {
    @get:Rule
    val backend = TestBackend()
    private val app = AppContainer.get()
    private val service = app.getServiceManager().activeService()

    private fun signIn() = app.getUserSession().signIn("u1", "Ann", UserSession.AccountLevel.Free)

    /**
     * Anything that is not an ArticleItem must be a SectionHeaderItem; any other type fails the
     * cast.
     */
    private fun ids(items: List<FeedItem>) =
        items.map { if (it is ArticleItem) it.article.articleId else "#" + (it as SectionHeaderItem).name }

    private fun article(json: String) = Article(JsonParser.parseString(json).asJsonObject)

    /**
     * ImageId is left out when image is empty; for example a3 in Sport gives just {"Id":"a3"} with
     * its section name set.
     */
    private fun layoutArticle(id: String, section: String, image: String = "") =
        article("""{"Id":"$id"${if (image.isEmpty()) "" else ",\"ImageId\":\"$image\""}}""")
            .apply { plainArticle = ArticleSection().apply { name = section } }

    /**
     * Points the base URL at another address, so later requests miss the test backend.
     */
    private fun backendDown() =
        app.settings().prefs.edit().putString(AppSettings.BASE_URL, "http://localhost:1/").commit()

    @Test
    fun mainFeedFollowsTheConfiguration() {
        val settings = app.getConfig().feedSettings
        val home = FeedProvider.create() as CachedFeed<*>
        assertTrue(home.feed is HomeFeed)
        assertEquals("homefeed_default", home.collectionId)
        // The feed built is also kept as FeedProvider.feed.
        assertSame(home, FeedProvider.feed)
        settings.profileId = "p1"
        // A profile id selects the profile feed, which returns a6 then a1.
        assertEquals(listOf("a6", "a1"), ids(FeedProvider.create().fetchPage().blockingFirst()))
        settings.collectionId = "c7"
        val collection = FeedProvider.create() as CachedFeed<*>
        // With both ids set, the collection id wins, and the cache id is collectionz_ followed by
        // that id.
        assertEquals("collectionz_c7", collection.collectionId)
        assertEquals("c7", (collection.feed as CollectionFeed).collection!!.id)
        settings.type = AppConfig.FeedType.None
        // With feed type None, a plain StandardFeed is returned with no cache wrapper.
        assertTrue(FeedProvider.create() is StandardFeed)
    }

    @Test
    fun readLaterFeedIsTheSignedInUsersCollectionWithMarksCleared() {
        // signed out: the backend refuses, and the (empty) cache answers
        val signedOut = ReadLaterFeeds.create() as CachedFeed<*>
        // With no user, the cache id is collection_null.
        assertEquals("collection_null", signedOut.collectionId)
        assertEquals(emptyList<FeedItem>(), signedOut.fetchPage().blockingFirst())

        signIn()
        val feed = ReadLaterFeeds.create() as CachedFeed<*>
        assertEquals("collection_u1", feed.collectionId)
        val items = feed.fetchPage().blockingFirst()
        assertEquals(listOf("a3", "a5"), ids(items))
        // Marks on read-later articles come back cleared.
        assertEquals(emptyList<String>(), (items[0] as ArticleItem).article.marks)
    }

    @Test
    fun collectionFeedPagesWithTheStartToken() {
        signIn()
        val feed = CollectionFeed(service, "u1", Collection().apply { id = "long" })
        val first = feed.fetchPage().blockingFirst()
        // 18 items asked; ids the backend no longer has are left out
        assertEquals(listOf("a1", "a2", "a3", "a4", "a5", "a6"), ids(first))
        assertEquals("18", feed.startToken)
        assertTrue(feed.isLoaded())
        assertNotNull((first[0] as ArticleItem).article.layoutInfo)
        assertEquals(listOf("a1", "a2"), ids(feed.fetchPage().blockingFirst()))
        // An empty token after the last page means no more pages.
        assertEquals("", feed.startToken)
        feed.startToken = "18"
        // reset brings the token back to the start.
        feed.reset()
        assertEquals("", feed.startToken)
    }

    @Test
    fun cachedFeedStoresItsArticlesAndShowsThemWhenTheBackendFails() {
        val feed = CachedFeed(HomeFeed(service), "homefeed_test")
        assertEquals(listOf("a1", "a4", "a5"), ids(feed.fetchPage().blockingFirst()))
        // ArticlesLoader reads the stored articles back as JSON, in the order of the page.
        assertEquals(listOf("a1", "a4", "a5"), ArticlesLoader(feed).call().map { it.asJsonObject["Id"].asString })
        assertTrue(feed.isLoaded())
        backendDown()
        // With the backend unreachable, the same page comes from the cache.
        assertEquals(listOf("a1", "a4", "a5"), ids(feed.fetchPage().blockingFirst()))
    }

    private fun issue(withLayout: Boolean) = LibraryItem().apply {
        cid = "n100"; title = "Morning Courier"; serviceName = "default"; languageIso = "en"; issueDate = Date()
        // a1 and a2 share image i1 in News; a3 in Sport has no image; a4 has its own image.
        if (withLayout) layout = IssueLayout(this, listOf(layoutArticle("a1", "News", "i1"), layoutArticle("a2", "News", "i1"),
            layoutArticle("a3", "Sport"), layoutArticle("a4", "Sport", "i4")))
    }

    @Test
    fun issueArticlesAreGroupedBySectionAndTranslatedOnLaterLoads() {
        // Translation into French is turned on before the feed loads.
        app.translationModule.translationManager.apply { enabled = true; targetIso = "fr" }
        val feed = IssueArticlesFeed(service, issue(true))
        val items = feed.fetchPage().blockingFirst()
        // a2 repeats a1's image within its section
        assertEquals(listOf("#News", "a1", "#Sport", "a3", "a4"), ids(items))
        assertNotNull((items[1] as ArticleItem).article.layoutInfo)
        assertTrue(feed.isLoaded())

        // The first load translates nothing and tracks nothing.
        assertEquals(0, app.analytics.tracked.size)
        feed.firstLoad = false
        val translated = feed.fetchPage().blockingFirst().filterIsInstance<ArticleItem>().map { it.article }
        // On a later load only the first article is translated into French, and one analytics
        // event is recorded.
        assertEquals(listOf("fr", "en", "en"), translated.map { it.language })
        assertEquals(1, app.analytics.tracked.size)
    }

    @Test
    fun issueWithoutLayoutFailsNamingTheTitle() {
        IssueArticlesFeed(service, issue(false)).fetchPage().test()
            .assertError { it is NullPointerException && it.message == "Issue layout is null for Morning Courier" }
    }

    @Test
    fun searchFeedPagesOnlineAndSearchesStoredArticlesInOfflineMode() {
        val feed = SearchFeed(service, SearchQueryParams("budget"))
        // A set comparison, because the order of search results is not checked.
        assertEquals(setOf("a1", "a4"), ids(feed.fetchPage().blockingFirst()).toSet())
        // The offset moves on by 20 after one page.
        assertEquals(20, feed.offset)
        assertTrue(feed.isLoaded())
        feed.reset()
        assertEquals(0, feed.offset)
        assertFalse(feed.isLoaded())

        // Loads a standard feed through the cache first, so stored articles exist for the offline
        // search.
        CachedFeed(StandardFeed(service), "standard").fetchPage().blockingFirst()
        app.settings().prefs.edit().putBoolean("offline_mode", true).commit()
        val offline = SearchFeed(service, SearchQueryParams("BRIDGE"))
        // In offline mode the upper-case query still finds a2 among stored articles, and the
        // offset does not move.
        assertEquals(listOf("a2"), ids(offline.fetchPage().blockingFirst()))
        assertEquals(0, offline.offset)
    }

    @Test
    fun ttsApplierFillsTheForcedLanguageAndClearsMarksUnlessKept() {
        val plain = TtsLanguageApplier(app.context).apply { clearMarks = true }
        val unmarked = article("""{"Id":"x","Marks":["m"]}""").also { plain.applyTo(it) }
        assertNull(unmarked.language)
        // With the app's own resources no language is set, and clearMarks empties the marks.
        assertEquals(emptyList<String>(), unmarked.marks)

        // keepMarks in the speech config overrides clearMarks, as the kept article shows.
        app.getConfig().speech.keepMarks = true
        val forcing = object : ContextWrapper(app.context) {
            override fun getResources(): Resources = object : Resources(baseContext.assets,
                baseContext.resources.displayMetrics, baseContext.resources.configuration) {
                // Every string lookup returns tl, which forces that language on the applier.
                override fun getString(id: Int) = "tl"
            }
        }
        val applier = TtsLanguageApplier(forcing).apply { clearMarks = true }
        val kept = article("""{"Id":"y","Marks":["m"]}""").also { applier.applyTo(it) }
        assertEquals("tl", kept.language)
        assertEquals("tl", kept.ttsLanguage)
        assertEquals(listOf("m"), kept.marks)
        val english = article("""{"Id":"z","Language":"en"}""").also { applier.applyTo(it) }
        // An article that already has a language keeps it and gets no TTS language.
        assertEquals("en", english.language)
        assertNull(english.ttsLanguage)
    }
}
