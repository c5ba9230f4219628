package pi

/** A row of the search hub feed. */
sealed class FeedItem {
    object Header : FeedItem()
    object InterestsHeader : FeedItem()
    object BooksHeader : FeedItem()
    data class Interest(val value: String) : FeedItem()
    data class Suggestion(val value: String) : FeedItem()
}
