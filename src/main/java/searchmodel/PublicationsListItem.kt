package searchmodel

/** A row of the search hub feed. */
sealed class PublicationsListItem {
    object Header : PublicationsListItem()
    object InterestsHeader : PublicationsListItem()
    object BooksHeader : PublicationsListItem()
    data class Interest(val value: String) : PublicationsListItem()
    data class Suggestion(val value: String) : PublicationsListItem()
}
