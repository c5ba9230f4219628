package suggestions

/** An interest found by an interest search. */
data class InterestSuggestion(val value: String, val id: String)
