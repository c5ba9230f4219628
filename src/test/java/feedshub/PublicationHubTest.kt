/*
 * Robolectric tests for the publication details screen, covering three parts. A pager adapter
 * builds one page per section from a shared view model. A switch listener reacts to supplements
 * being toggled off, and a grid adapter binds newspaper cards. JUnit creates a fresh instance per
 * test, so each test gets its own activity and view model. Any values a test writes into the view
 * model's fields before building an adapter or flipping a switch are what those components then
 * read.
 */
package feedshub

import android.graphics.Point
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import app.hub.NewspaperListAdapter
import app.hub.PublicationDetailsPagerAdapter
import app.hub.ToggleChangeListener
import app.search.PublicationDetailsViewModel
import app.search.PublicationDetailsViewModel.PurchaseParams
import billing.PurchaseOptions
import com.newspaperdirect.manilatimes.R
import com.newspaperdirect.pressreader.android.core.catalog.CatalogItem
import com.newspaperdirect.pressreader.android.core.catalog.NewspaperFilter
import com.newspaperdirect.pressreader.android.publications.model.HubItem
import com.newspaperdirect.pressreader.android.publications.view.PublicationDetailsView
import host.HostActivity
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import io.reactivex.rxjava3.disposables.CompositeDisposable

@RunWith(RobolectricTestRunner::class)
class PublicationHubTest {
    /**
     * A full activity is set up so that views, resources and dimensions resolve as they would at
     * run time.
     */
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    private val viewModel = PublicationDetailsViewModel()

    /**
     * Catalog items default to the newspaper type; only the title and type are filled in, which is
     * all these tests read.
     */
    private fun item(title: String, type: CatalogItem.Type = CatalogItem.Type.Newspaper) =
        CatalogItem().apply { this.title = title; this.type = type }

    private fun newspaper(title: String) = HubItem.Newspaper(item(title))

    @Test
    fun pagerShowsIssuePageThenSupplementsAndEditions() {
        viewModel.publication.value = item("Weekly", CatalogItem.Type.Magazine)
        viewModel.supplements.value = listOf(newspaper("Sport"))
        // Compared with the second test, passing false as the third flag leaves out the
        // Supplements page.
        val pager = PublicationDetailsPagerAdapter(activity, activity, viewModel, true, true)
        val container = FrameLayout(activity)

        // The first title comes from the publication type, so a magazine gives "Magazines"; the
        // Editions page follows Supplements.
        assertEquals(listOf("Magazines", "Supplements", "Editions"), (0 until pager.count).map { pager.getPageTitle(it) })
        val issues = pager.instantiateItem(container, 0) as PublicationDetailsView
        // The list is set after the issue page exists, and the already created page is expected to
        // pick it up: two newspapers give two rows.
        pager.setNewspapers(listOf(newspaper("May 1"), newspaper("May 2")))
        assertEquals(2, issues.recycler.adapter!!.itemCount)
        assertEquals(activity.resources.getDimensionPixelOffset(R.dimen.publication_details_publications_top_padding),
            issues.recycler.paddingTop)
        // The Supplements page shows the single supplement stored in the view model above.
        assertEquals(1, (pager.instantiateItem(container, 1) as PublicationDetailsView).recycler.adapter!!.itemCount)
        // editions have no value yet: the page stays unbound
        assertNull((pager.instantiateItem(container, 2) as PublicationDetailsView).recycler.adapter)

        // Destroying page 0 and instantiating it again must hand back the same view object. The
        // container ends with three children, one per page, so no duplicate view is added.
        pager.destroyItem(container, 0, issues)
        assertSame(issues, pager.instantiateItem(container, 0))
        assertTrue(pager.isViewFromObject(issues, issues))
        assertEquals(3, container.childCount)
    }

    @Test
    fun issuePageTitleFollowsThePublicationTypeAndOptionalPagesMoveUp() {
        val pager = PublicationDetailsPagerAdapter(activity, activity, viewModel, false, true)
        // No publication was set in this instance, so the first page falls back to "Newspapers",
        // and without supplements only two pages exist.
        assertEquals(listOf("Newspapers", "Editions"), (0 until pager.count).map { pager.getPageTitle(it) })
        viewModel.publication.value = item("Novel", CatalogItem.Type.Book)
        assertEquals("Books", pager.getPageTitle(0))
    }

    /**
     * The switch is checked before the listener is attached, so only the later switch to off
     * reaches the listener. The shared reference carries the programmatic flag that the listener
     * reads at change time.
     */
    private fun userSwitchesOff(params: PurchaseParams?, programmatic: Boolean = false) {
        viewModel.params.value = params
        Switch(activity).apply {
            isChecked = true
            setOnCheckedChangeListener(ToggleChangeListener(Ref.BooleanRef().apply { element = programmatic }, viewModel))
            isChecked = false
        }
    }

    @Test
    fun unpaidSupplementsToggleIsRefusedAndPutBack() {
        viewModel.supplements.value = listOf(newspaper("Sport"))
        // The subscription id was never marked paid, so turning supplements off is refused. The
        // params stay enabled, the update flag ends false and the supplement list is untouched.
        val params = PurchaseParams("sub-unpaid", "store", true)
        userSwitchesOff(params)
        assertTrue(params.isEnabled)
        assertEquals(false, viewModel.isUpdating.value)
        assertEquals(1, viewModel.supplements.value!!.size)
    }

    @Test
    fun toggleIgnoresCodeChangesStopsWithoutParamsAndDropsSupplementsWhenAccepted() {
        // A change flagged as programmatic, and a change with no params at all, both leave the
        // updating flag false.
        userSwitchesOff(PurchaseParams("sub-code", "store", true), programmatic = true)
        assertEquals(false, viewModel.isUpdating.value)

        userSwitchesOff(null)
        assertEquals(false, viewModel.isUpdating.value)

        // Once the id is marked paid, the same toggle is accepted: params become disabled and the
        // supplement list is emptied.
        PurchaseOptions.markPaid("sub-paid")
        viewModel.supplements.value = listOf(newspaper("Sport"))
        val params = PurchaseParams("sub-paid", "store", true)
        userSwitchesOff(params)
        assertFalse(params.isEnabled)
        assertEquals(false, viewModel.isUpdating.value)
        assertEquals(emptyList<HubItem.Newspaper>(), viewModel.supplements.value)
    }

    @Test
    fun gridAdapterHandsEveryArgumentOn() {
        val disposables = CompositeDisposable()
        // Each constructor argument is expected back unchanged through a property; the book
        // catalog and topics, which are not passed, stay null.
        val adapter = NewspaperListAdapter("http://localhost/", Point(120, 160), true, disposables, NewspaperFilter.Mode.Downloaded)
        assertEquals("http://localhost/", adapter.baseUrl)
        assertSame(disposables, adapter.subscription)
        assertEquals(NewspaperFilter.Mode.Downloaded, adapter.mode)
        assertTrue(adapter.isDarkTheme)
        assertNull(adapter.bookCatalog)
        assertNull(adapter.topics)

        adapter.items = listOf(newspaper("Daily"))
        val holder = adapter.createViewHolder(FrameLayout(activity), 0)
        adapter.bindViewHolder(holder, 0)
        // The card height comes from the size point's second value, so Point(120, 160) gives a row
        // height of 160.
        assertEquals(160, holder.itemView.layoutParams.height)
        assertEquals("Daily", (holder.itemView as TextView).text.toString())
    }
}
