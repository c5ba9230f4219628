package com.newspaperdirect.pressreader.android.core.catalog

/** Which titles a publication list shows and in what order. */
data class NewspaperFilter(val mode: Mode, val title: String, val sort: Sort) {
    enum class Mode { All, Downloaded }
    enum class Sort { Title }
}

fun defaultNewspaperFilter() = NewspaperFilter(NewspaperFilter.Mode.All, "", NewspaperFilter.Sort.Title)

object NewspaperFilters {
    @JvmStatic
    fun currentFilter() = defaultNewspaperFilter()
}
