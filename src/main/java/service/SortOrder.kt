/*
 * Lists the sort orders that search requests send by enum name.
 */
package service

enum class SortOrder { Relevance }
