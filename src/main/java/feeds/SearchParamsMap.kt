package feeds

/** The extra parameters of a search feed's article request (none). */
class SearchParamsMap : HashMap<String, String>()
