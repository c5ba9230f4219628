/*
 * Robolectric tests of SearchViewModel against the TestBackend rule's local server. model() builds
 * the view model through a ViewModelProvider on this test's store and calls initialize. It then
 * gives every listed LiveData an empty observer and polls until the repository's two subjects have
 * subscribers. waitFor is the only synchronisation the tests use: work finishes on other threads
 * and on the main looper, so each check drains the looper and polls. The tests cover publication
 * search, the server error, article paging, stale responses, the hub feed, interest suggestions,
 * book search, clearing, and teardown through store.clear().
 */
package search

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.AppContainer
import app.search.SearchViewModel
import com.newspaperdirect.pressreader.android.publications.model.ArticlesSearchResult
import searchmodel.SearchQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import searchmodel.PublicationsListItem
import service.BooksRepository
import searchmodel.SearchParams
import storage.LibraryItem
import testing.TestBackend
import common.Resource
import common.ResourcesManager

@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    @get:Rule
    val backend = TestBackend()

    /**
     * JUnit makes a new instance for each test, so each test gets its own store; clearing it in
     * the last test clears the model built here.
     */
    private val store = ViewModelStore()

    /** Made as the search screen makes it, through a ViewModelStore that clears it. */
    private fun model(combine: Boolean = true): SearchViewModel {
        // The factory ignores modelClass and always builds a SearchViewModel, hence the unchecked
        // cast to T.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = SearchViewModel(
                PublicationsSearchViewModel(PublicationsSearchRepository(), LocalPublicationsSearchRepository()),
                BooksRepository(), AppContainer.get().getConfig(), ResourcesManager(AppContainer.get().context)
            ) as T
        }
        return ViewModelProvider(store, factory)[SearchViewModel::class.java].apply {
            initialize(combine)
            // A LiveData built from other sources updates only while it has an active observer, so
            // each one is observed before the tests read its value.
            listOf(publications, noResults, articlesLoading, articlesError, resultsLoading, articleResults, mergedFeed, mappedBooks)
                .forEach { (it as LiveData<*>).observeForever { } }
            // The debounced streams subscribe on a worker thread.
            waitFor { searchRepository.articleSearchSubject.hasObservers() && searchRepository.querySubject.hasObservers() }
        }
    }

    private fun waitFor(condition: () -> Boolean) {
        // The deadline is 20 000 ms, checked between 20 ms sleeps.
        val end = System.currentTimeMillis() + 20000
        while (true) {
            // Runs the tasks posted to Robolectric's main looper, so values posted from worker
            // threads are set before the condition is read.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // Checked after the condition, so a condition met on the last pass still passes;
            // otherwise the test fails with "timed out" instead of spinning forever.
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /**
     * Null unless the value is a Success, so waitFor { articles(vm) != null } waits past any
     * loading state.
     */
    private fun articles(vm: SearchViewModel) = (vm.articleResults.value as? Resource.Success)?.data

    @Test
    fun searchPublicationsPutsDownloadedTitlesFirstAndKeepsOnlyLibraryTitles() {
        // The library holds dm02 before the model is made. The repository's own list is expected
        // to keep only dm02, while the combined list puts dm02 first and then dm01.
        AppContainer.get().library().add(LibraryItem().apply { key = "k"; cid = "dm02"; title = "Daily Morning Sport" }, false)
        val vm = model()
        vm.setSearchQuery("daily", true)
        val repo = vm.searchRepository
        // Both the publication results and the filter data must be Success before categories and
        // results are read.
        waitFor { repo.publicationsLiveData.value is Resource.Success && repo.filterLiveData.value is Resource.Success }

        assertEquals(listOf("dm02"), repo.publicationsLiveData.value!!.data!!.newspapers.data!!.map { it.cid })
        val combined = vm.publications.value!!.data!!
        assertEquals(listOf("dm02", "dm01"), combined.newspapers.data!!.map { it.cid })
        assertEquals(listOf("News", "Sports"), combined.categories)
        assertEquals(false, vm.noResults.value)
        assertTrue(vm.resultsLoading.value is Resource.Empty)
    }

    @Test
    fun searchesWithoutTheServerEndInTheServerError() {
        val vm = model(combine = false)
        // The server stops after the model has subscribed, so both searches fail. The same "Error
        // contacting server" message is expected on articleResults and on articlesError.
        backend.server.stop()
        vm.setSearchQuery("daily", false)
        vm.setSearchParams(SearchQuery("tax", "Articles"))
        waitFor { vm.articleResults.value is Resource.Error && vm.publications.value is Resource.Error }

        assertEquals("Error contacting server", (vm.articleResults.value as Resource.Error).message)
        assertEquals("Error contacting server", (vm.articlesError.value as Resource.Error).message)
    }

    @Test
    fun articleSearchKeepsWholeMultiplesOfSixAndLoadMoreAppendsOverflowAndNextPage() {
        val vm = model()
        vm.pendingArticleQuery = "tax"
        // Applying the pending query starts an article search for "tax".
        vm.applyPendingQuery()
        waitFor { articles(vm) != null }
        val repo = vm.searchRepository
        // The shown list is expected to be cut to 12, a whole multiple of six, with a79 and a80
        // held back as overflow. The query is recorded twice and the continuation token is 2.
        assertEquals(12, articles(vm)!!.articles.size)
        assertEquals(listOf("a79", "a80"), repo.overflowArticles.map { it.id })
        assertEquals(listOf("tax", "tax"), repo.queryTokens)
        assertEquals(2, repo.continuationToken)

        // previousCount of 12 marks the list that was appended after the first 12 articles. The
        // expected 14 is those 12 plus the two held back.
        vm.loadArticles()
        waitFor { articles(vm)?.previousCount == 12 }
        assertEquals(14, articles(vm)!!.articles.size)

        vm.setSearchParams(SearchQuery("market", "Articles"))
        // The test waits on the query field, so the earlier "tax" result is not mistaken for the
        // new one. After that, 72 grows to 78 on load more, and two articles are again held back.
        waitFor { articles(vm)?.query == "market" }
        assertEquals(72, articles(vm)!!.articles.size)
        vm.loadArticles()
        waitFor { articles(vm)?.previousCount == 72 }
        assertEquals(78, articles(vm)!!.articles.size)
        assertEquals(2, repo.overflowArticles.size)
    }

    @Test
    fun aResponseForAnOlderRequestIsDropped() {
        val repo = model().searchRepository
        val newer = Resource.Loading<ArticlesSearchResult>()
        // A newer Loading is put in place first. Each handler is then given its own fresh Loading
        // as the request it answers, and neither may replace the newer one, as the identity check
        // shows.
        repo.articlesLiveData.value = newer
        ArticlesResultHandler(repo, Resource.Loading(), SearchParams(SearchQuery("tax"), 72)).invoke(emptyList())
        ArticlesErrorHandler(repo, Resource.Loading()).invoke(null)
        assertTrue(repo.articlesLiveData.value === newer)
    }

    @Test
    fun hubFeedCapsInterestsAndSuggestionsAndInterestSearchPages() {
        val vm = model()
        waitFor { vm.mergedFeed.value?.data?.contains(PublicationsListItem.BooksHeader) == true }
        val feed = vm.mergedFeed.value!!.data!!
        // The indices show the expected layout: an interests header, four interests, a books
        // header at 5, then four suggestions from 6.
        assertEquals(10, feed.size)
        assertEquals(listOf(PublicationsListItem.InterestsHeader, PublicationsListItem.Interest("Politics")), feed.take(2))
        assertEquals(listOf(PublicationsListItem.BooksHeader, PublicationsListItem.Suggestion("election results")), feed.subList(5, 7))
        vm.setSearchQuery("tax", false)
        // Searching "tax" changes the suggestions; the last row is expected to become "tax
        // changes".
        waitFor { vm.mergedFeed.value?.data?.last() == PublicationsListItem.Suggestion("tax changes") }

        vm.searchInterests("")
        waitFor { vm.interestSuggestions.value is Resource.Success }
        // An empty interest search is expected to give 20 cached entries. The first load sets
        // Loading at once, without waiting, and the second ends with 25 entries that are not
        // cached.
        assertEquals(20, vm.interestSuggestions.value!!.data!!.size)
        assertTrue(vm.interestSuggestions.value!!.isCached)
        vm.loadInterestSuggestions()
        assertTrue(vm.interestSuggestions.value is Resource.Loading)
        vm.loadInterestSuggestions()
        waitFor { vm.interestSuggestions.value?.data?.size == 25 }
        assertEquals(false, vm.interestSuggestions.value!!.isCached)

        vm.openInterest(vm.interestSuggestions.value!!.data!![24])
        // Opening the 25th entry posts to the main looper; idling delivers selectedSection with
        // the topic "photography".
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("photography", vm.selectedSection.value!!.topic.id)
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun largeLayoutsShowEightOfEach() {
        val vm = model()
        waitFor { vm.mergedFeed.value?.data?.contains(PublicationsListItem.BooksHeader) == true }
        assertEquals(1 + 8 + 1 + 6, vm.mergedFeed.value!!.data!!.size)
    }

    @Test
    fun bookSearchPagesEmptyResultsAndClearing() {
        val vm = model()
        vm.searchBooks("garden")
        waitFor { vm.bookResults.value is Resource.Success }
        assertEquals(20, vm.bookResults.value!!.data!!.size)
        // The first page of "garden" is expected to hold 20 books, with "20" as the next page
        // token.
        assertEquals("20", vm.nextPageToken)

        vm.searchRepository.queryText = "zzz"
        vm.searchBooks("zzz")
        waitFor { vm.bookResults.value is Resource.Success }
        // bookResults still succeeds for "zzz", but mappedBooks is expected to turn it into "Error
        // searching zzz".
        assertEquals("Error searching zzz", (vm.mappedBooks.value as Resource.Error).message)

        vm.searchBooks("")
        // An empty query gives Empty at once, with no wait.
        assertTrue(vm.bookResults.value is Resource.Empty)
    }

    @Test
    fun clearSearchAndTearDownResetEverything() {
        val vm = model(combine = false)
        vm.setSearchQuery("daily", false)
        vm.setSearchParams(SearchQuery("tax", "Articles"))
        // Both searches finish before clearing, so clearSearch has publications, articles and
        // filters to reset.
        waitFor { articles(vm) != null && vm.publications.value is Resource.Success }
        vm.clearSearch()
        waitFor { vm.publications.value is Resource.Empty && vm.articleResults.value is Resource.Empty }
        assertTrue(vm.selectedFilters.isEmpty())

        vm.searchBooks("garden")
        // Clearing the store clears the model while the "garden" search is under way. The sleep
        // and idle give any delayed work time to run, yet bookResults stays Loading, and the
        // filter and catalog results are Empty.
        store.clear()
        Thread.sleep(700)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(vm.bookResults.value is Resource.Loading)
        assertTrue(vm.searchRepository.publicationsSearchRepository.filterLiveData.value is Resource.Empty)
        assertTrue(vm.searchRepository.catalogResult is Resource.Empty)
    }
}
