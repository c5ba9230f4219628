/*
 * Robolectric tests of fetching issue dates for one or several titles, and of the search
 * suggestions adapter, run against the TestBackend rule's local server. The helpers serve the date
 * tests: format parses end dates and turns returned dates back into day strings, service pairs the
 * active service with null, and end wraps an optional day in a Ref.ObjectRef, the form the
 * fetchers take it in. The adapter test inflates and binds each row itself and records listener
 * calls in order, so one list shows both the order of clicks and the history flag.
 */
package search

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.AppContainer
import app.hub.SearchSuggestionsAdapter
import com.newspaperdirect.manilatimes.R
import com.newspaperdirect.pressreader.android.core.catalog.IssueDateInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import suggestions.SearchSuggestion
import testing.TestBackend

@RunWith(RobolectricTestRunner::class)
class IssueDatesAndSuggestionsTest {
    @get:Rule
    val backend = TestBackend()

    private val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    /**
     * A getter, so the active service is looked up inside each test, after the rule has pointed
     * the app settings at the local server.
     */
    private val service get() = Pair(AppContainer.get().getServiceManager().activeService(), null)
    /**
     * Null gives a ref holding null, meaning no end date; "2024-03-04" gives midnight of that day
     * in the default time zone.
     */
    private fun end(date: String?) = Ref.ObjectRef<Date?>().apply { element = date?.let { format.parse(it) } }

    @Test
    fun issueDatesOfOneTitleAreSortedNewestFirstUpToTheEndDateAndLimit() {
        val all = IssueDatesFetcher(listOf("dm01"), service, false, MultipleIssueDatesFetcherOwner(2), end(null)).call()
        assertEquals(listOf("2024-03-05", "2024-03-04", "2024-03-02", "2024-03-01"), all.map { format.format(it.date) })

        // The call above used the same 2 with false and returned four dates. This one expects the
        // list cut at the end day, which drops 2024-03-05, and then cut to two entries.
        val limited = IssueDatesFetcher(listOf("dm01"), service, true, MultipleIssueDatesFetcherOwner(2), end("2024-03-04")).call()
        assertEquals(listOf("2024-03-04", "2024-03-02"), limited.map { format.format(it.date) })
    }

    @Test
    fun issueDatesOfSeveralTitlesKeepTheirTitleAndSkip() {
        val dates = MultipleIssueDatesFetcher(listOf("dm01", "dm02"), end("2024-03-03"), true, MultipleIssueDatesFetcherOwner(3), 1, service).call()
        // Each result is read as a (title id, IssueDateInfo) pair. Three are expected in all,
        // newest first across both titles and none after 2024-03-03.
        val pairs = dates.map { it as Pair<*, *> }
        assertEquals(listOf("dm01", "dm02", "dm01"), pairs.map { it.first })
        assertEquals(listOf("2024-03-02", "2024-03-02", "2024-03-01"), pairs.map { format.format((it.second as IssueDateInfo).date) })
    }

    @Test
    fun suggestionsListShowsTitlesAndReportsClicks() {
        val items = listOf(SearchSuggestion.HistoryTitle, SearchSuggestion.HistoryItem("tax"), SearchSuggestion.TrendingTitle, SearchSuggestion.Item("weather"))
        val adapter = SearchSuggestionsAdapter(items)
        val events = mutableListOf<String>()
        adapter.listener = object : SearchSuggestionsAdapter.SuggestionListener {
            override fun onSuggestionClicked(query: String, isFromHistory: Boolean) { events += "$query $isFromHistory" }
            override fun onClearClicked() { events += "clear" }
        }
        val parent = FrameLayout(AppContainer.get().context)
        // Creates and binds a holder for each position with that position's view type, as a
        // RecyclerView would, so heading rows and query rows get their own layouts.
        val rows = items.indices.map { i ->
            adapter.createViewHolder(parent, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
        }
        assertEquals(listOf("History", "tax", "Trending", "weather"), rows.map { it.findViewById<TextView>(R.id.title).text.toString() })
        // Only the history heading shows its clear button; the trending heading hides it.
        assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.clear_button).visibility)
        assertEquals(View.GONE, rows[2].findViewById<View>(R.id.clear_button).visibility)

        // The clear button is clicked on its own, and the query rows are clicked as whole rows.
        // The expected events show the history query reported with true and the trending one with
        // false.
        rows[0].findViewById<View>(R.id.clear_button).performClick()
        rows[1].performClick()
        rows[3].performClick()
        assertEquals(listOf("clear", "tax true", "weather false"), events)
    }
}
