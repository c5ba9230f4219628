package searchmodel

/** The text an article search looks for. */
class SearchQueryParams(val text: String)
