/*
 * Holds the search screen's state: paged article results, publication results narrowed to the
 * user's library, suggestions and catalog interests. Query text and article search parameters go
 * through PublishSubjects debounced by debounceMillis. Only the last value of a burst reaches
 * ApplyCatalog or ApplyPublicationsSearch, on the main thread. Paged loads put a Loading value
 * into articlesLiveData, and the callbacks compare against that value to drop stale results.
 * searchArticles(params) must run before loadMoreArticles, because paging reads
 * searchArticleParams.
 */
package search

import app.AppContainer
import articles.Article
import searchmodel.PublicationsListItem
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import com.newspaperdirect.pressreader.android.core.catalog.Newspaper
import com.newspaperdirect.pressreader.android.core.catalog.NewspaperFilters
import com.newspaperdirect.pressreader.android.publications.model.ArticlesSearchResult
import com.newspaperdirect.pressreader.android.publications.model.PublicationsSearchResult
import common.Resource
import catalog.cache.InvalidateConsumer
import catalog.cache.FunctionConsumer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlin.jvm.internal.FunctionAdapter
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import logging.AppLog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import mappers.FunctionMapper
import observables.SubjectStream
import io.reactivex.rxjava3.disposables.Disposable
import parsing.ArticleParser
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import searchmodel.CatalogItem
import searchmodel.SearchParams
import service.ArticleSearch
import service.ResultCache
import service.SearchSuggestions
import service.SortOrder
import sessions.ServiceSession
import io.reactivex.rxjava3.internal.operators.observable.ObservableMap
import io.reactivex.rxjava3.subjects.PublishSubject

class PublicationsSearchViewModel(
    val publicationsSearchRepository: PublicationsSearchRepository,
    val localPublicationsSearchRepository: LocalPublicationsSearchRepository
) {
    val debounceMillis: Long = 300
    /**
     * Page number for the next load. It starts at 0 and is overwritten by the response mapper
     * whenever the server returns a continuationToken.
     */
    var continuationToken = 0
    val articlesTrigger = CompositeDisposable()
    val issuesTrigger = CompositeDisposable()
    val filterTrigger = CompositeDisposable()
    val resultCache = ResultCache()
    /**
     * Used as the interests limit by updateFeed; article paging uses searchArticleParams.limit
     * instead.
     */
    val pageSize = 18
    val articleSearchSubject = PublishSubject.create<SearchParams>()
    val querySubject = PublishSubject.create<String>()
    var publicationsResult: Resource<List<PublicationsListItem>> = Resource.Empty()
    var catalogResult: Resource<List<CatalogItem>> = Resource.Empty()
    val startPage: Int = 1
    /**
     * Holds suggestion lists; ResultsHandler and ErrorMessageHandler write their Success and Error
     * values here.
     */
    var articlesResult: MutableLiveData<Resource<List<SearchSuggestions.Suggestion>>> = MutableLiveData()
    val articlesLiveData = MutableLiveData<Resource<ArticlesSearchResult>>()
    var publicationsLiveData: MediatorLiveData<Resource<PublicationsSearchResult>> =
        MediatorLiveData()

    /**
     * Articles held back by the latest appendArticles call; each call clears it first.
     */
    val overflowArticles = mutableListOf<Article>()
    /**
     * Block size that appendArticles rounds the combined article count down to.
     */
    val pageMultiple = 6
    lateinit var searchArticleParams: SearchParams
    /**
     * Query text followed by any server tokens, rebuilt on every search response.
     */
    var queryTokens: ArrayList<String>? = null
    var sortOrder = SortOrder.Relevance
    /**
     * Every assignment, even of an unchanged string, is pushed into querySubject and so schedules
     * a debounced catalog update.
     */
    var queryText = ""
        set(value) { field = value; querySubject.onNext(value) }
    var filterLiveData: MutableLiveData<Resource<PublicationsSearchResult>>
    var publicationsDisposable: Disposable
    var catalogDisposable: Disposable
    val updateFeedTrigger = CompositeDisposable()

    init {
        publicationsSearchRepository.filter =
            NewspaperFilters.currentFilter()
        // Starting as Empty makes loadMoreArticles return at once until a search has produced a
        // Success.
        articlesLiveData.setValue(Resource.Empty())
        filterLiveData = publicationsSearchRepository.filterLiveData

        // Republishes each local search value. A Success whose newspapers are also a Success is
        // narrowed to newspapers whose CID is in the library, and every other value passes through
        // unchanged.
        publicationsLiveData.addSource(
            localPublicationsSearchRepository.searchResults,
            FunctionAdapterObserver { value ->
                val resource = value as Resource<*>?

                if (resource is Resource.Success<*> && (resource.data as PublicationsSearchResult).newspapers is Resource.Success<*>) {
                    // With an empty library every newspaper is dropped. A null newspapers list
                    // also yields an empty list.
                    val libItems = AppContainer.get().library().items()
                    val result = resource.data as PublicationsSearchResult
                    // Keep only the newspapers that are in the user's library
                    val filteredNewspapers = (result.newspapers.data as List<Newspaper>?)
                        ?.filter { paper -> libItems!!.any { it.cid == paper.cid } }
                        ?: emptyList()
                    val newData = PublicationsSearchResult(
                        result.filter,
                        Resource.Success(filteredNewspapers, false),
                        result.countries,
                        result.categories,
                        result.languages,
                        result.regions,
                        result.customCategories
                    )

                    publicationsLiveData.setValue(Resource.Success(newData, false))
                } else {
                    publicationsLiveData.setValue(resource as Resource<PublicationsSearchResult>?)
                }
            }
        )

        // debounce acts on a value only after debounceMillis pass without a newer one. Typing a
        // query in quick steps therefore runs one search for the final parameters.
        publicationsDisposable =
            SubjectStream(articleSearchSubject).debounce(debounceMillis)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FunctionConsumer(ApplyPublicationsSearch(this), 2))
        catalogDisposable =
            SubjectStream(querySubject).debounce(debounceMillis)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InvalidateConsumer(ApplyCatalog(this), 1))
    }

    /** Queues an article search; the debounced stream runs it through ApplyPublicationsSearch. */
    fun searchArticles(params: SearchParams) {
        searchArticleParams = params
        articleSearchSubject.onNext(params)
    }

    /** Requests the page named by continuationToken and appends it to the articles shown. */
    fun loadMoreArticles() {
        // Paging starts only from a Success. While a page is Loading, or the state is Empty or an
        // Error, the call returns without doing anything, which also prevents overlapping page
        // requests.
        val current = (articlesLiveData.value as? Resource.Success)?.data ?: return
        // This instance is the key that the result and error callbacks compare with
        // articlesLiveData. Any later value stored there makes this request's outcome be ignored.
        val key = Resource.Loading(current)
        articlesLiveData.value = key
        articlesTrigger.add(
            searchArticles(ServiceSession(searchArticleParams), searchArticleParams.limit, continuationToken, sortOrder)
                .subscribe(SearchResultCallback(this, key, current.articles)::invoke, ArticlesErrorHandler(this, key)::invoke)
        )
    }

    /** Loads the hub's interests into catalogResult and hands the result to callback. */
    fun loadInterests(limit: Int, callback: (Resource<List<CatalogItem>>) -> Unit) {
        updateFeedTrigger.add(interests(limit).subscribe(CatalogUpdateHandler(this, callback)::invoke, CatalogErrorHandler(this)::invoke))
    }

    /** Loads the feed (a header and the interests) into publicationsResult and hands it to callback. */
    fun updateFeed(callback: (Resource<List<PublicationsListItem>>) -> Unit) {
        // Requests interests with pageSize as the limit and wraps each item's value as an Interest
        // entry.
        updateFeedTrigger.add(
            interests(pageSize).map { items -> items.map { PublicationsListItem.Interest(it.value) } }
                .subscribe(SectionListUpdater(this, callback)::invoke, ErrorStateUpdater(this, callback)::invoke)
        )
    }

    /** Loads the suggestions for the current query text, so the hub has them before anything is typed. */
    fun prepare() {
        ApplyCatalog(this).invoke(queryText)
    }

    /**
     * Calls search/interests on the active service and reads each array element's value string
     * into a CatalogItem. A non-array response or an element without value makes the stream error.
     * The request runs on the io scheduler, and results are delivered on the main thread.
     */
    private fun interests(limit: Int) =
        ServiceRequest(AppContainer.get().getServiceManager().activeService(), "search/interests")
            .apply { addParam("limit", limit.toString()) }.execute()
            .map { json -> json.asJsonArray.map { CatalogItem(it.asJsonObject["value"].asString) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Besides mapping the response to articles, the mapper updates continuationToken and
     * queryTokens on the io thread before subscribers receive the list.
     */
    fun searchArticles(session: ServiceSession, limit: Int, page: Int, sortOrder: SortOrder): Observable<List<Article>> {
        val source = ArticleSearch.search(session, limit, page, sortOrder).toObservable()
        val mapper = FunctionMapper({ response: JsonElement ->
            val answer: JsonObject = response.asJsonObject
            val articles: MutableList<Article> = ArrayList()

            // When the response has no token, the previous one stays in place.
            if (answer.has("continuationToken")) {
                this@PublicationsSearchViewModel.continuationToken =
                    answer.get("continuationToken").asInt
            }

            // Reads searchArticleParams, so searchArticles(params) must have set it. The query
            // text always comes first, and a queryTokens value that is not an array adds nothing.
            val tokens = arrayListOf(searchArticleParams.query.text)

            if (answer.has("queryTokens")) {
                val tokenElement = answer.get("queryTokens")
                if (tokenElement != null) {
                    if (tokenElement.isJsonArray) {
                        val tokenArray = tokenElement.asJsonArray
                        tokens.addAll(tokenArray.map { it.asString })
                    }
                }
            }
            queryTokens = tokens

            // parse items into Article objects
            if (answer.has("items")) {
                val itemsElement: JsonElement = answer.get("items")
                if (itemsElement.isJsonArray && itemsElement.asJsonArray.size() > 0) {
                    val parser = ArticleParser()
                    for (itemObject in itemsElement.asJsonArray) {
                        // Items are parsed one by one. A failing item is logged and skipped, and a
                        // null parse result is dropped, so one bad item does not cost the rest of
                        // the page.
                        try {
                            val deserialized =
                                parser.parse(itemObject.asJsonObject, true)
                            if (deserialized != null) {
                                articles.add(deserialized)
                            }
                        } catch (e: Throwable) {
                            val logger = AppLog.LOGGER
                            logger.tag("SearchRepository")
                            logger.error(e)
                        }
                    }
                }
            }
            articles
        }, 1)
        return ObservableMap(source, mapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Wraps a lambda as a LiveData Observer whose equality and hash follow the wrapped function,
     * so two adapters around the same function compare as equal.
     */
    class FunctionAdapterObserver(val function: (Any?) -> Unit) : Observer<Any?>,
        FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = function

        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean {
            return other is Observer<*> &&
                    other is FunctionAdapter &&
                    function == other.functionDelegate
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }

    companion object {
        /**
         * Appends only as many articles as fill whole multiples of pageMultiple;
         * the remaining ones are kept in overflowArticles.
         */
        @JvmStatic
        @Suppress("NAME_SHADOWING")
        public fun appendArticles(
            viewModel: PublicationsSearchViewModel,
            articles: MutableList<Article>,
            newArticles: List<Article>
        ) {
            // The clear happens even when newArticles is empty, so overflowArticles never holds
            // leftovers of an earlier call.
            viewModel.overflowArticles.clear()

            if (newArticles.isNotEmpty()) {
                val listSize = articles.size
                // With 6 shown and 8 new, (6 + 8) / 6 * 6 = 12. The articles grow to 12, and the
                // last 2 new ones go to overflowArticles.
                val maximumAllowedItems =
                    ((listSize + newArticles.size) / viewModel.pageMultiple) * viewModel.pageMultiple

                // All of newArticles is appended when the total is already a whole multiple, or when
                // rounding down would not grow articles. For example, 4 + 1 rounds to 0, so all 5 are
                // kept.
                if (maximumAllowedItems > listSize && maximumAllowedItems != listSize + newArticles.size) {
                    var i = 0
                    for (article in newArticles) {
                        // i is the index within newArticles, and listSize + i is the item's position in
                        // the combined list.
                        if (i + listSize < maximumAllowedItems) {
                            articles.add(article)
                        } else {
                            viewModel.overflowArticles.add(article)
                        }
                        i++
                    }
                } else {
                    articles.addAll(newArticles)

                }
            }
        }
    }
}
