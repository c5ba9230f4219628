package feedmodel

/** A topic of the home feed. */
data class FeedTopic(val name: String, val id: String, val weight: Double)
