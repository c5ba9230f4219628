package searchmodel

/** An interest offered on the search hub. */
data class CatalogItem(val value: String)
