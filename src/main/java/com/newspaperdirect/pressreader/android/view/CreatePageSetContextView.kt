/*
 * Vertical popup content: a list of the given items and, when creation is allowed, a button under
 * it. Tapping the button hands the current page to the callback, which creates the new page set.
 */
package com.newspaperdirect.pressreader.android.view

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import app.articledetails.CreatePageSetCallback
import articles.Publication
import bookmarks.PageSet
import com.newspaperdirect.manilatimes.R
import com.newspaperdirect.pressreader.android.core.Service
import menu.PopupMenuAdapter
import menu.PopupMenuItem

/** The popup's items with, when allowed, a button that saves the current page as a new page set. */
class CreatePageSetContextView(
    context: Context,
    items: ArrayList<PopupMenuItem>,
    publication: Publication?,
    currIndex: Int,
    pageSet: PageSet?,
    callback: CreatePageSetCallback,
    service: Service?,
    allowCreate: Boolean,
) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        // The list is added first so that it sits above the optional button.
        addView(ListView(context).apply { adapter = PopupMenuAdapter(context, items) })
        if (allowCreate) {
            addView(Button(context).apply {
                setText(R.string.create_page_set)
                // The current page index goes as a one-element set, together with the page set
                // this view was built with, which may be null.
                setOnClickListener { callback.onCreatePageSet(setOf(currIndex), pageSet) }
            })
        }
    }
}
