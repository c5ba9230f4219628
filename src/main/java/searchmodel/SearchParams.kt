package searchmodel

/** An article search: the query and how many articles a page holds. */
data class SearchParams(val query: SearchQuery, val limit: Int)
