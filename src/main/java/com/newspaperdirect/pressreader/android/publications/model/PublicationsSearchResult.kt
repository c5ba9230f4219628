package com.newspaperdirect.pressreader.android.publications.model

import com.newspaperdirect.pressreader.android.core.catalog.Newspaper
import com.newspaperdirect.pressreader.android.core.catalog.NewspaperFilter
import common.Resource

/** Titles found by a catalog search, with the facets of the answer. */
data class PublicationsSearchResult(
    val filter: NewspaperFilter,
    val newspapers: Resource<List<Newspaper>>,
    val countries: List<String>,
    val categories: List<String>,
    val languages: List<String>,
    val regions: List<String>?,
    val customCategories: List<String>?
)
