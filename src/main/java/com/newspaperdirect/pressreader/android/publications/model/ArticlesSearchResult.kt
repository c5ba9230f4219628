package com.newspaperdirect.pressreader.android.publications.model

import articles.Article

/** Articles shown for a query; the first previousCount of them were shown before. */
data class ArticlesSearchResult(val articles: List<Article>, val previousCount: Int, val query: String)
