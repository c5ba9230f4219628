package com.newspaperdirect.pressreader.android.core.catalog

/** A title of the catalog. */
data class Newspaper(val cid: String, val title: String)
