package searchmodel

/** Text typed into the search box and what kind of content it looks for. */
data class SearchQuery(val text: String, val type: String = "Articles")
