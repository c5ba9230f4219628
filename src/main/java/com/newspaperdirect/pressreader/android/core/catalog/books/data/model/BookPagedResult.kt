/*
 * A list of books plus an optional token, both empty by default.
 */
package com.newspaperdirect.pressreader.android.core.catalog.books.data.model

class BookPagedResult(val items: List<Book> = emptyList(), val nextPageToken: String? = null)
