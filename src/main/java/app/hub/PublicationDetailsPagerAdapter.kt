/*
 * Builds the pages of a ViewPager for publication details: an issue-date page always comes first,
 * and supplements and editions pages follow when the constructor flags ask for them. Each page is
 * a PublicationDetailsView that is created on first instantiateItem and then cached in a field, so
 * later instantiations add the same view back. Supplements and editions are bound from the view
 * model's current values only when their view is created. The issue-date page is rebound from the
 * stored newspaper list on every instantiation and on each setNewspapers call. The page view
 * itself is the pager key, which isViewFromObject relies on.
 */
package app.hub

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.search.PublicationDetailsViewModel
import com.newspaperdirect.manilatimes.R
import com.newspaperdirect.pressreader.android.core.catalog.CatalogItem
import com.newspaperdirect.pressreader.android.publications.model.HubItem
import com.newspaperdirect.pressreader.android.publications.view.PublicationDetailsView
import androidx.lifecycle.LifecycleOwner
import routing.FragmentHost

class PublicationDetailsPagerAdapter(
    private val activity: FragmentHost,
    private val viewLifecycleOwner: LifecycleOwner,
    private val viewModel: PublicationDetailsViewModel,
    showSupplements: Boolean,
    showEditions: Boolean) : PagerAdapter() {

    /**
     * Cached page views, one per page type. Each stays null until its page is first instantiated,
     * and destroyItem never clears it.
     */
    private var issueDateView: PublicationDetailsView? = null
    private var supplementsView: PublicationDetailsView? = null
    private var editionsView: PublicationDetailsView? = null

    /**
     * Maps positions to pages in insertion order. For example, with only showEditions set,
     * EditionsView sits at position 1 and the count is 2.
     */
    private val pageTypes = ArrayList<PageType>()
    /**
     * Last list passed to setNewspapers. It is kept so that an issue-date view created later can
     * be bound to it.
     */
    private var newspapers: List<HubItem.Newspaper> = emptyList()

    enum class PageType {
        IssueDate,
        SupplementsView,
        EditionsView
    }

    init {
        pageTypes.add(PageType.IssueDate)

        if (showSupplements) {
            pageTypes.add(PageType.SupplementsView)
        }

        if (showEditions) {
            pageTypes.add(PageType.EditionsView)
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Requires the FragmentHost to also be a Context; otherwise the cast throws
        // ClassCastException.
        val resources = (activity as Context).resources
        val titleResId = when (pageTypes[position]) {
            PageType.IssueDate -> {
                // A null publication or any type other than Magazine or Book falls back to the
                // newspapers title.
                when (viewModel.publication.value?.type) {
                    CatalogItem.Type.Magazine -> R.string.magazines
                    CatalogItem.Type.Book -> R.string.books
                    else -> R.string.newspapers
                }
            }
            PageType.SupplementsView -> R.string.supplements
            PageType.EditionsView -> R.string.editions
        }
        return resources.getString(titleResId)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return when (pageTypes[position]) {
            PageType.IssueDate -> {
                if (issueDateView == null) {
                    issueDateView = createDetailsView()
                }

                // Runs on every instantiation, not only on creation, so the reused view shows the
                // latest stored list.
                setNewspapers(newspapers)

                container.addView(issueDateView)
                // The elvis is needed because a mutable property cannot be smart-cast; the field
                // was assigned just above.
                return issueDateView ?: throw Exception(
                        "PublicationDetailsPagerAdapter: publicationDetailsView is null")
            }
            PageType.SupplementsView -> {
                if (supplementsView == null) {
                    supplementsView = createDetailsView()
                    // If the supplements value is null at creation, nothing is bound here, and
                    // later instantiations skip this block.
                    viewModel.supplements.value?.let {
                        supplementsView?.bind(it, viewLifecycleOwner, viewModel,
                                false, true)
                    }
                }

                container.addView(supplementsView)
                return supplementsView ?: throw Exception(
                        "PublicationDetailsPagerAdapter: publicationSupplementsView is null")
            }
            PageType.EditionsView -> {
                if (editionsView == null) {
                    editionsView = createDetailsView()
                    viewModel.editions.value?.let {
                        editionsView?.bind(it, viewLifecycleOwner, viewModel,
                                false, true,false, true)
                    }
                }

                container.addView(editionsView)
                return editionsView ?: throw Exception(
                        "PublicationDetailsPagerAdapter: publicationEditionsView is null")
            }
        }
    }

    /**
     * Safe to call before the issue-date view exists; the list is stored and bound once
     * instantiateItem creates the view.
     */
    fun setNewspapers(newspapers: List<HubItem.Newspaper>) {
        this.newspapers = newspapers

        issueDateView?.bind(newspapers,
                viewLifecycleOwner, viewModel, true
        )
    }

    private fun createDetailsView(): PublicationDetailsView {
        val view = PublicationDetailsView(activity as Context)
        val resources = view.context.resources
        // The offsets come from dimension resources, so the layout can differ by device
        // configuration.
        view.setTopOffset(resources.getDimensionPixelOffset(R.dimen.publication_details_publications_top_padding))
        view.setBottomOffset(resources.getDimensionPixelOffset(R.dimen.footer_button_container_height))

        val sidePadding = resources.getDimension(R.dimen.publication_details_publications_edge_padding).toInt()
        view.setRecyclerHorizontalPaddings(sidePadding,
                resources.getDimension(R.dimen.publication_details_publication_cell_spacing).toInt())

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // Only detaches the view; the cached field still holds it for the next instantiateItem.
        container.removeView(view as View)
    }

    override fun getCount(): Int {
        return pageTypes.size
    }

    override fun isViewFromObject(view: View, key: Any): Boolean {
        // Matches only by identity, because instantiateItem returns the page view itself as the
        // page key.
        return view == key
    }
}
