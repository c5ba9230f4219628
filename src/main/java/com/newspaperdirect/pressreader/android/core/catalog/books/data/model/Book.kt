package com.newspaperdirect.pressreader.android.core.catalog.books.data.model

/** A book of the catalog; content names the file set a licence unlocks. */
data class Book(val id: String, val content: Content? = null) {
    data class Content(val id: String)
}
