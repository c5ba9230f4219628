package hk

enum class SortOrder { Relevance }
