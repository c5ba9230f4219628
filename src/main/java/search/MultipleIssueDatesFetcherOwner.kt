package search

/** What an issue-date request asks for: at most limit dates. */
class MultipleIssueDatesFetcherOwner(val limit: Int)
