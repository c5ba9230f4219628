package suggestions

/** A row of the search suggestions list: a section title or a query to run. */
sealed class SearchSuggestion {
    sealed class Title : SearchSuggestion()
    object HistoryTitle : Title()
    object TrendingTitle : Title()
    object SuggestionsTitle : Title()

    open class Item(val item: String) : SearchSuggestion() {
        override fun equals(other: Any?) = other is Item && other::class == this::class && other.item == item
        override fun hashCode() = item.hashCode()
    }

    class HistoryItem(item: String) : Item(item)
}
