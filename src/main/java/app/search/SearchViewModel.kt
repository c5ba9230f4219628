/*
 * Holds the state of a search screen as LiveData, combining the publication, article,
 * interest-suggestion and book results that come from the search repository, the books repository
 * and an interest searcher. initialize must run once before the screen observes anything: it swaps
 * in the article and publication sources and wires several MediatorLiveData fields (noResults,
 * articlesLoading, articlesError, resultsLoading, emptyState, mergedFeed) that recompute whenever
 * any of their sources changes. Query entry points such as setSearchQuery, searchBooks,
 * searchInterests and setSearchParams start requests whose results land back in those sources. Rx
 * subscriptions are collected in three CompositeDisposable fields, which onCleared disposes
 * together with the repository's own state.
 */
package app.search

import timber.log.Timber
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.newspaperdirect.manilatimes.R
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.catalog.Newspaper
import com.newspaperdirect.pressreader.android.core.catalog.NewspaperFilter
import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book
import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.newspaperdirect.pressreader.android.core.catalog.defaultNewspaperFilter
import com.newspaperdirect.pressreader.android.newspaperview.isLargeLayout
import com.newspaperdirect.pressreader.android.publications.adapter.PublicationsAdapter
import com.newspaperdirect.pressreader.android.publications.model.ArticlesSearchResult
import com.newspaperdirect.pressreader.android.publications.model.PublicationsSearchResult
import com.newspaperdirect.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.AppConfig
import searchmodel.CatalogItem
import searchmodel.SearchParams
import java.util.concurrent.TimeUnit
import app.AppContainer
import searchmodel.SearchQuery
import searchmodel.PublicationsListItem
import service.BooksRepository
import suggestions.InterestSuggestion
import search.PublicationsSearchViewModel
import catalog.cache.InterestSearcher
import feedmodel.FeedTopic
import common.Resource
import common.ResourcesManager
import common.isError
import common.isLoading
import common.isSuccess
import common.toLoading
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.operators.completable.CompletableFromAction
import io.reactivex.rxjava3.disposables.CompositeDisposable

class SearchViewModel(
        val searchRepository: PublicationsSearchViewModel,
        val booksRepository: BooksRepository,
        appConfiguration: AppConfig,
        val resourcesManager: ResourcesManager
) : ViewModel() {
    /**
     * Null until initialize runs, then holds the needCombinePublications flag it was given, so a
     * non-null value marks the model as set up.
     */
    var initialized: Boolean? = null

    val progress = MutableLiveData<Boolean?>(null)

    val contentFilter = MutableLiveData<PublicationsAdapter.Filter>()
    val sectionFilter = MutableLiveData<PublicationsAdapter.Filter>()
    var emptyState = MediatorLiveData<Boolean>()

    var feedItems = MutableLiveData<Resource<List<PublicationsListItem>>>()

    var interests = MutableLiveData<Resource<List<CatalogItem>>>()
    val pageSize = 10
    val mergedFeed: MediatorLiveData<Resource<List<PublicationsListItem>>> = MediatorLiveData<Resource<List<PublicationsListItem>>>()

    var booksEnabled: Boolean = false
    var interestSearcher: InterestSearcher? = null
    val interestsAvailable = appConfiguration.interests.isVisible
    val interestsEnabled = true
    val isLoading = MutableLiveData<Boolean>()
    val interestSuggestions = MutableLiveData<Resource<List<InterestSuggestion>>>()
    val bookResults = MutableLiveData<Resource<List<Book>>>()
    var lastBookQuery: String = ""

    val selectedSection = MutableLiveData<HomeFeedSection>()

    val headerTitle = MutableLiveData<String>()

    val selectedBook = MutableLiveData<Book>()

    var nextPageToken: String? = null

    val articlesAvailable = !appConfiguration.search.articlesHidden
    var articleResults = MutableLiveData<Resource<ArticlesSearchResult>>()
    var publications = MutableLiveData<Resource<PublicationsSearchResult>>()

    /**
     * A linked map, so the filters keep the order in which they were added; clearSearch empties
     * it.
     */
    val selectedFilters = linkedMapOf<Any, Any>()

    /**
     * Scratch list that combinePublications refills on every call with the unfiltered publication
     * results, which then lead the merged list.
     */
    val newspapers: MutableList<Newspaper> = mutableListOf()
    val noResults: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()
    val filtersActive = MutableLiveData<Boolean>()
    val refreshing = MutableLiveData<Boolean>()
    val articlesLoading = MediatorLiveData<Resource<Boolean>>()
    val articlesError = MediatorLiveData<Resource<Boolean>>()
    val resultsLoading = MediatorLiveData<Resource<Boolean>>()

    /**
     * Reduces the suggestion list to a Boolean status; the lambda assumes a value has been set,
     * which initialize and the search methods ensure before anyone observes.
     */
    val mappedInterests: LiveData<Resource<Boolean>> = interestSuggestions.map { it!!.normalizeResult() }
    val mappedBooks: LiveData<Resource<Boolean>> = bookResults.map { it!!.normalizeResult() }

    /**
     * Turns a list resource into a status: Empty becomes Loading, Loading with data counts as
     * success, and an empty successful list becomes an error carrying the current query text. The
     * Success branch casts data to a list, so it only suits list resources.
     */
    private fun Resource<*>.normalizeResult(): Resource<Boolean> = when (this) {
        is Resource.Loading -> {
            when {
                data != null -> Resource.Success(true, false)
                else -> Resource.Loading()
            }
        }
        is Resource.Empty -> Resource.Loading()
        is Resource.Error -> Resource.Error(this.message, false)
        is Resource.Success -> {
            if ((data as List<*>).isEmpty()) {
                // Uses queryText, which setSearchQuery sets before searching, so the message names
                // the query that produced no hits.
                Resource.Error(resourcesManager.getString(R.string.error_searching).format(searchRepository.queryText), false)
            } else {
                Resource.Success(true, false)
            }
        }
        else -> Resource.Success(true, false)
    }

    /**
     * Merges the unfiltered and filtered publication streams into one result; it is called from
     * both sources of the publications mediator, so it must read the latest value of each rather
     * than the value that triggered it.
     */
    private fun combinePublications(): Resource<PublicationsSearchResult>? {
        val publicationsResult = searchRepository.publicationsLiveData.value
        val filteredResult = searchRepository.filterLiveData.value

        // While both streams are still loading, the unfiltered result is passed on as it is,
        // keeping whatever data it already carries.
        return if (publicationsResult?.isLoading == true && filteredResult?.isLoading == true) {
            publicationsResult
        } else if ((publicationsResult?.isSuccess == true || publicationsResult?.isLoading == true) &&
                        (filteredResult?.isSuccess == true || filteredResult?.isLoading == true)) {
            newspapers.clear()
            val source = (publicationsResult.data as? PublicationsSearchResult)?.newspapers?.data
            if (source != null) {
                newspapers.addAll(source)
            }

            val filteredData = (filteredResult.data as? PublicationsSearchResult)
            val filteredSource = filteredData?.newspapers?.data ?: listOf()
            // Filtered entries already present are dropped and the unfiltered ones are put in
            // front, e.g. unfiltered [A, B] and filtered [B, C] give [A, B, C].
            val filteredPublications = filteredSource.filterNot { newspapers.contains(it) }.toMutableList().apply {
                addAll(0, newspapers)
            }
            // Filter, country, category, language, region and custom-category data, plus the
            // cached flag, all come from the filtered result; only the newspaper list is merged.
            Resource.Success(
                    PublicationsSearchResult(
                            filteredData?.filter ?: defaultNewspaperFilter(),
                            Resource.Success(filteredPublications, false),
                            filteredData?.countries ?: listOf(),
                            filteredData?.categories ?: listOf(),
                            filteredData?.languages ?: listOf(),
                            filteredData?.regions,
                            filteredData?.customCategories),
                    filteredResult.isCached)
        } else if ((publicationsResult != null && publicationsResult !is Resource.Empty<*>)
                || (filteredResult != null && filteredResult !is Resource.Empty<*>)) {
            Resource.Loading()
        } else Resource.Empty()
    }

    /**
     * Builds the suggestion feed from loaded interests and the repository's article suggestions.
     * It succeeds only once interests are Success; an interest error is passed on with its retry
     * flag, and anything else reads as loading.
     */
    private fun buildFeedItems(): Resource<List<PublicationsListItem>> {
        val interestItems = interests.value

        val articleItems = searchRepository.articlesResult.value
        return if (interestItems is Resource.Success) {
            val articlesAvailable = articleItems is Resource.Success && !articleItems.data.isEmpty()
            // With 10 interests and 6 articles on a small layout, the feed holds a header, 4
            // interests, a header and 4 article suggestions.
            val limit = if (isLargeLayout()) 8 else 4
            val resultItems = mutableListOf<PublicationsListItem>()
            val interests = interestItems.data
            if (!interests.isEmpty()) {
                resultItems.add(PublicationsListItem.InterestsHeader)

                // Interests are cut to the limit only when article suggestions will follow;
                // otherwise every interest is shown.
                val interestSlice = if (articlesAvailable) interests.take(limit) else interests

                resultItems.addAll(interestSlice.map { PublicationsListItem.Interest(it.value) })
            }

            if (articleItems is Resource.Success) {
                val articles = articleItems.data
                if (!articles.isEmpty()) {
                    resultItems.add(PublicationsListItem.BooksHeader)

                    resultItems.addAll(articles.take(limit).map { PublicationsListItem.Suggestion(it.value) })
                }
            }

            Resource.Success(resultItems, false)
        } else if (interestItems is Resource.Error) {
            Resource.Error(interestItems.message, interestItems.retry)
        } else Resource.Loading()
    }

    /**
     * Later calls return at once, whatever flag they pass. The publications and articleResults
     * fields are replaced here, so observers must attach to them only after this call, or they
     * stay on the old LiveData objects.
     */
    fun initialize(needCombinePublications: Boolean) {
        if (initialized != null) return
        initialized = needCombinePublications

        feedItems.value = Resource.Empty()
        interests.value = Resource.Empty()
        articleResults = searchRepository.articlesLiveData
        // With combining on, publications comes from a mediator fed by both streams through
        // combinePublications; otherwise the filtered stream is used directly.
        publications = if (needCombinePublications) {
            MediatorLiveData<Resource<PublicationsSearchResult>>().apply {
                addSource(searchRepository.filterLiveData) {
                    value = combinePublications()
                }
                addSource(searchRepository.publicationsLiveData) {
                    value = combinePublications()
                }
            }
        } else searchRepository.filterLiveData

        // noResults is true only when articles, publications and interest suggestions each have no
        // data or are in an empty state; it is recomputed when any of the three changes.
        listOf(articleResults, publications, interestSuggestions).forEach { source ->
            noResults.addSource(source as LiveData<*>) {
                var empty = true
                empty = empty and (articleResults.value?.data == null || isEmptyState(articleResults.value))
                empty = empty and (publications.value?.data == null || isEmptyState(publications.value))
                empty = empty and (interestSuggestions.value?.data == null || isEmptyState(interestSuggestions.value))

                noResults.value = empty
            }
        }

        listOf(articleResults, publications).forEach { source ->
            articlesLoading.addSource(source as LiveData<*>) {
                val loading = articleResults.value?.isLoading == true || publications.value?.isLoading == true
                articlesLoading.value = if (loading) Resource.Loading() else Resource.Empty()
            }
            // An error shows only once nothing is loading, so a failure on one stream stays hidden
            // while the other is still in flight.
            articlesError.addSource(source) {
                val loading = articleResults.value?.isLoading == true || publications.value?.isLoading == true
                val error = loading.not() && (articleResults.value?.isError == true || publications.value?.isError == true)
                articlesError.value = if (error) {
                    Resource.Error(resourcesManager.getString(R.string.error_contacting_server), true)
                } else Resource.Empty()
            }
        }

        // Loading if any of the four result streams is loading, otherwise Empty.
        listOf(articleResults, publications, interestSuggestions, bookResults).forEach { source ->
            resultsLoading.addSource(source as LiveData<*>) {
                resultsLoading.value = if (articleResults.value?.isLoading == true
                                || publications.value?.isLoading == true
                                || interestSuggestions.value?.isLoading == true
                                || bookResults.value?.isLoading == true) {
                    Resource.Loading()
                } else {
                    Resource.Empty()
                }
            }
        }

        // True when filters are active, a content filter is set, or articles are not in an empty
        // state.
        listOf(filtersActive, contentFilter, articleResults).forEach { source ->
            emptyState.addSource(source as LiveData<*>) {
                val active = filtersActive.value ?: false
                val hasArticles = !isEmptyState(articleResults.value)
                emptyState.value = active ||
                        contentFilter.value != null ||
                        hasArticles
            }
        }

        // The interest searcher exists only when interests are visible in the configuration and a
        // service is active; if not, searchInterests and loadInterestSuggestions do nothing.
        if (interestsAvailable) {
            val service: Service? = AppContainer.get().getServiceManager().activeService()
            if (service != null) {
                interestSearcher = InterestSearcher(service)
            }
        }
        if (interestsEnabled) {
            // mergedFeed is rebuilt from both interests and article suggestions whenever either
            // changes.
            mergedFeed.addSource(interests) { mergedFeed.value = buildFeedItems() }
            mergedFeed.addSource(searchRepository.articlesResult) { mergedFeed.value = buildFeedItems() }

            loadInterests()
        } else {
            feedItems.value = Resource.Loading()
            searchRepository.updateFeed { updateFeed(it) }
            updateFeed(searchRepository.publicationsResult)
        }

        // Runs once in the background; the completion itself has nothing to do
        val prepare = CompletableFromAction { searchRepository.prepare() }
        val completable = prepare.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
        // Success needs no handling; errors go to RxJava's global error handler.
        val observer = CallbackCompletableObserver(Functions.ON_ERROR_MISSING) { }
        completable.subscribe(observer)
        // Registered in searchDisposable, which onCleared clears.
        searchDisposable.add(observer)
    }

    /**
     * Resets the repository's triggers and cached results, then disposes every pending Rx
     * subscription so no callback writes to this model after it is cleared.
     */
    override fun onCleared() {
        with(searchRepository) {
            articlesTrigger.clear()
            publicationsSearchRepository.clear()
            localPublicationsSearchRepository.clear()
            updateFeedTrigger.clear()
            publicationsResult = Resource.Empty()
            catalogResult = Resource.Empty()
        }
        searchDisposable.clear()
        interestDisposable.clear()
        bookDisposable.clear()
    }

    /**
     * queryText is set first, since the empty-result message in normalizeResult reads it.
     */
    fun setSearchQuery(query: String, showAllResults: Boolean) {
        searchRepository.queryText = query
        if (showAllResults) {
            // When all results are wanted, a local search runs as well, limited to downloaded
            // titles sorted by title.
            searchRepository.localPublicationsSearchRepository.let { localSearch ->
                localSearch.filter = NewspaperFilter(NewspaperFilter.Mode.Downloaded,
                        AppContainer.get().context.getString(R.string.downloaded), NewspaperFilter.Sort.Title)
                localSearch.search(query)
            }
        }
        with(searchRepository.publicationsSearchRepository) {
            // The remote publications search reuses that repository's current filter.
            search(query, filter)
        }
    }

    /**
     * Resets every search to an empty query, then clears the publication filter, both article
     * LiveData values and the selected filters.
     */
    fun clearSearch() {
        setSearchQuery("", showAllResults = false)
        if (interestsAvailable) {
            searchInterests("")
        }
        if (booksEnabled) {
            searchBooks("")
        }
        pendingArticleQuery = ""
        setSearchParams(SearchQuery("", "Articles"))
        with(searchRepository) {
            publicationsSearchRepository.clearFilter()
            articlesLiveData.value = Resource.Empty()
            articlesResult.value = Resource.Empty()
        }
        selectedFilters.clear()
    }

    val defaultLimit = searchRepository.pageSize
    val articlePageSize = 72

    var pendingQuery: String = ""
    var pendingArticleQuery: String = ""

    /**
     * An error that still carries data is not treated as empty, so stale results keep counting as
     * content.
     */
    fun isEmptyState(resource: Resource<*>?) = resource == null
            || resource is Resource.Empty
            || (resource.isError && resource.data == null)

    /**
     * Marks interests loading while keeping their data, then maps each repository callback: any
     * result with data becomes Success, Loading without data keeps the loading state, and an error
     * becomes a retryable error. Any other result without data leaves the value unchanged.
     */
    fun loadInterests() {
        interests.value = interests.value.toLoading()
        searchRepository.loadInterests(pageSize) { result ->
            if (result.data != null) {
                interests.value = Resource.Success(result.data!!, false)
            } else if (result is Resource.Loading) {
                interests.value = interests.value.toLoading()
            } else if (result is Resource.Error) {
                interests.value = Resource.Error("", true)
            }
        }
    }

    /**
     * Holds the repository preparation started in initialize.
     */
    val searchDisposable = CompositeDisposable()
    /**
     * Shared by loadInterestSuggestions and searchInterests; because searchInterests clears it, a
     * new search also cancels a pending page load.
     */
    val interestDisposable = CompositeDisposable()

    /**
     * Maps a feed result onto feedItems with the same rules loadInterests applies to interests.
     */
    fun updateFeed(result: Resource<List<PublicationsListItem>>) {
        if (result.data != null) {
            feedItems.value = Resource.Success(result.data!!, false)
        } else if (result is Resource.Loading) {
            feedItems.value = feedItems.value.toLoading()
        } else if (result is Resource.Error) {
            feedItems.value = Resource.Error("", true)
        }
    }

    fun loadInterestSuggestions() {
        // Skips the call while suggestions are loading, so one page is requested at a time.
        if (interestSuggestions.value is Resource.Loading) return

        interestSearcher?.let { searcher ->
            val interestValue = interestSuggestions.value?.data
            // Keeps the shown list while marking it loading. Nothing changes if no value was set
            // yet.
            interestSuggestions.value = interestSuggestions.value?.toLoading()
            val single = searcher.loadNextPage()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .hide()
            val observer = ConsumerSingleObserver<List<InterestSuggestion>>({
                if (interestSuggestions.value != null) {
                    // A full page signals that more may follow: with a page size of 20, getting 20
                    // items sets the flag and getting 7 clears it.
                    val hasSuggestions = it.size >= searcher.pageSize
                    val result = if (interestValue != null) interestValue + it else it
                    interestSuggestions.postValue(Resource.Success(result, hasSuggestions))
                }
            }, {
                Timber.e(it)
                interestSuggestions.postValue(Resource.Error(resourcesManager.getString(R.string.error_contacting_server), true))
            })
            single.subscribe(observer)
            interestDisposable.add(observer)
        }
    }

    val bookDisposable = CompositeDisposable()

    /**
     * Clearing bookDisposable first drops any earlier request, so only the latest query can write
     * results; an empty query resets everything without a request.
     */
    fun searchBooks(query: String) {
        bookDisposable.clear()
        nextPageToken = null
        if (query.isEmpty()) {
            lastBookQuery = ""
            bookResults.value = Resource.Empty()
        } else {
            bookResults.value = Resource.Loading()
            // The request always starts without a page token, and the token in the response is
            // kept in nextPageToken.
            val single = booksRepository.searchBooks(query, bookPageSize, null)
                    .delay(searchRepository.debounceMillis, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .hide()
            // The success value is held back by debounceMillis; a newer query inside that window
            // disposes this observer, so the older result is never delivered.
            val observer = ConsumerSingleObserver<BookPagedResult>({ result ->
                lastBookQuery = String(query.toCharArray())
                // The second Success argument marks whether a next page token was returned.
                bookResults.value = if (bookResults.value != null) Resource.Success(result.items, result.nextPageToken != null) else null
                nextPageToken = result.nextPageToken
            }, {
                Timber.e(it)
                bookResults.value = Resource.Error(resourcesManager.getString(R.string.error_contacting_server), true)
            })
            single.subscribe(observer)
            bookDisposable.add(observer)
        }
    }

    val bookPageSize = 20

    /**
     * Does nothing without an interest searcher. Otherwise it cancels the previous search or page
     * load, marks suggestions loading and debounces the result the same way searchBooks does.
     */
    fun searchInterests(query: String) {
        interestSearcher?.let { searcher ->
            interestDisposable.clear()
            interestSuggestions.value = Resource.Loading()
            val single = searcher.search(query)
                    .delay(searchRepository.debounceMillis, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .hide()
            val observer = ConsumerSingleObserver<List<InterestSuggestion>>({
                // The value was set to Loading above, so it is non-null here unless something
                // reset it in between; the full-page test from loadInterestSuggestions sets the
                // more-results flag.
                interestSuggestions.value = interestSuggestions.value?.let { _ -> Resource.Success(it!!, it.size >= searcher.pageSize) }
            }, {
                Timber.e(it)
                interestSuggestions.value = Resource.Error(resourcesManager.getString(R.string.error_contacting_server), true)
            })
            single.subscribe(observer)
            interestDisposable.add(observer)
        }
    }

    fun loadArticles() {
        searchRepository.loadMoreArticles()
    }

    /**
     * Posts the chosen interest as a feed section for the screen to open.
     */
    fun openInterest(interest: InterestSuggestion) {
        selectedSection.postValue(HomeFeedSection(FeedTopic(interest.value, interest.id, 0.0)))
    }

    /**
     * Every article search uses the fixed page size of 72.
     */
    fun setSearchParams(query: SearchQuery) {
        SearchParams(query, articlePageSize).let {
            searchRepository.searchArticles(it)
        }
    }

    /**
     * Runs the stored article query once and then clears it, so a second call does nothing until a
     * new query is stored.
     */
    fun applyPendingQuery() {
        if (pendingArticleQuery.length > 0) {
            setSearchParams(SearchQuery(pendingArticleQuery, "Articles"))
            pendingArticleQuery = ""
        }
    }
}
