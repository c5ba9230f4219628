/*
 * A full-size RecyclerView inside a frame, whose paddings are set piecewise by the offset setters
 * and whose rows come from bind. bind swaps in a new adapter on each call, which discards the
 * previous rows. Each row is one text line holding the item's latest issue date and/or its title,
 * depending on two flags. The cell spacing stored by setRecyclerHorizontalPaddings is read only
 * when rows are created, so it reaches only rows made after it is set.
 */
package com.newspaperdirect.pressreader.android.publications.view

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.PublicationDetailsViewModel
import com.newspaperdirect.pressreader.android.publications.model.HubItem
import java.text.DateFormat

/** A page of the publication details: a list of the publication's issues, supplements or editions. */
class PublicationDetailsView(context: Context) : FrameLayout(context) {
    val recycler = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        // Off, so rows scroll through the top and bottom offsets instead of being cut at them.
        clipToPadding = false
    }
    private var cellSpacing = 0

    init {
        addView(recycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Each setter keeps the other sides, so top, bottom and horizontal paddings can be set in any
     * order.
     */
    fun setTopOffset(offset: Int) =
        recycler.setPadding(recycler.paddingLeft, offset, recycler.paddingRight, recycler.paddingBottom)

    fun setBottomOffset(offset: Int) =
        recycler.setPadding(recycler.paddingLeft, recycler.paddingTop, recycler.paddingRight, offset)

    fun setRecyclerHorizontalPaddings(edgePadding: Int, cellSpacing: Int) {
        this.cellSpacing = cellSpacing
        recycler.setPadding(edgePadding, recycler.paddingTop, edgePadding, recycler.paddingBottom)
    }

    /** Shows [items], each row with its latest issue date and/or its title; the last two flags change nothing here. */
    fun bind(items: List<HubItem.Newspaper>, owner: LifecycleOwner, viewModel: PublicationDetailsViewModel,
             showDates: Boolean, showTitles: Boolean = false, showTypes: Boolean = false, showToggle: Boolean = false) {
        recycler.adapter = Rows(items, showDates, showTitles)
    }

    private inner class Rows(val items: List<HubItem.Newspaper>, val showDates: Boolean, val showTitles: Boolean) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                // Half the spacing goes above and half below each row, e.g. cellSpacing 16 gives 8
                // + 8, so neighbouring rows are 16 apart; an odd value loses one pixel to integer
                // division.
                setPadding(0, cellSpacing / 2, 0, cellSpacing / 2)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Parts that are switched off or null drop out. With dates on and titles off, a row
            // shows only the formatted date; with both off, the row is empty text.
            val item = items[position].catalogItem
            (holder.itemView as TextView).text = listOfNotNull(
                item.latestIssueDate?.takeIf { showDates }?.let { DateFormat.getDateInstance().format(it) },
                item.title?.takeIf { showTitles }).joinToString(" ")
        }
    }
}
