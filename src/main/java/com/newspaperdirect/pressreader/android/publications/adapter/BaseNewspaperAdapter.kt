/*
 * Shows each HubItem.Newspaper as one fixed-size text cell holding its catalog title. Each cell is
 * sized to pageSize and coloured from isDarkTheme once, when it is created. Of the constructor
 * values, only pageSize and isDarkTheme are read here; the rest are only stored.
 */
package com.newspaperdirect.pressreader.android.publications.adapter

import android.graphics.Color
import android.graphics.Point
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.library.BookCatalog
import com.newspaperdirect.pressreader.android.core.catalog.NewspaperFilter
import com.newspaperdirect.pressreader.android.publications.model.HubItem
import topics.Topics
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** A grid of publications: one cell of [pageSize] per item, coloured for the dark or light theme. */
open class BaseNewspaperAdapter(
    val baseUrl: String,
    val pageSize: Point,
    val isDarkTheme: Boolean,
    val subscription: CompositeDisposable,
    val mode: NewspaperFilter.Mode,
    val bookCatalog: BookCatalog?,
    val topics: Topics?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<HubItem.Newspaper> = emptyList()
        set(value) {
            field = value
            // Every cell is rebound, since the old and new lists are never compared.
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            // Size is in pixels and ignores the title, e.g. pageSize (300, 400) makes every cell
            // 300 wide and 400 tall.
            layoutParams = RecyclerView.LayoutParams(pageSize.x, pageSize.y)
            setTextColor(if (isDarkTheme) Color.WHITE else Color.BLACK)
            // Colours are fixed at creation, so changing the theme needs new view holders, not
            // just a rebind.
            setBackgroundColor(if (isDarkTheme) Color.DKGRAY else Color.LTGRAY)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position].catalogItem.title
    }
}
